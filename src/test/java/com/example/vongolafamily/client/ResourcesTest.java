/*
 * Checks that the JSON resources the mod's code refers to are on the test classpath and have the
 * expected shape. named() walks the compiled mod classes, creates each concrete GeoModelProvider
 * and reads the static ResourceLocation fields of IGeoRenderer classes, then keeps only geo and
 * animation paths. The first test loads each of those files, checks the geo structure, counts the
 * geo files and compares the animation keys against PLAYED, then follows the particle's sprite
 * list to its texture. The second test reads the mixin config, finds the first client mixin's
 * @Inject method and resolves its target through the refmap that the config names.
 */
package com.example.vongolafamily.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.particle.ModParticleTypes;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.refmap.ReferenceMapper;

import software.bernie.geckolib3.model.AnimatedGeoModel;
import software.bernie.geckolib3.model.provider.GeoModelProvider;
import software.bernie.geckolib3.renderers.geo.IGeoRenderer;

/**
 * What the real game reads to load and draw the mod, and the stand-in never does: the geo models and
 * animations the GeckoLib models and layers name, the particle's sprite list, the mixin's refmap.
 */
class ResourcesTest {

    /** Each animation file, with the animations the animatable classes whose model names it play from it. */
    private static final Map<String, String> PLAYED = Map.ofEntries(
            Map.entry("accel_bullet", "animation.accel_bullet.flight"),
            Map.entry("arc_beam", "animation.arc_beam.fire"),
            Map.entry("bite_to_death_zone", "animation.bite_to_death_zone.idle"),
            Map.entry("carta_illusoria_projectile", "animation.carta_illusoria.detonate animation.carta_illusoria.mine_idle animation.carta_illusoria.fly"),
            Map.entry("cloud_flame_chains", "animation.cloud_flame_chains.summon animation.cloud_flame_chains.idle"),
            Map.entry("cloud_shade", "animation.cloud_shade.attack animation.cloud_shade.walk animation.cloud_shade.idle"),
            Map.entry("cloud_tonfa", ""),
            Map.entry("cloud_tonfa_chain", ""),
            Map.entry("daemon_war_scythe", ""),
            Map.entry("gyudon", "animation.gyudon.attack animation.gyudon.trample animation.gyudon.walk animation.gyudon.idle"),
            Map.entry("inherited_storm_blast", "animation.storm_blast.flight"),
            Map.entry("inherited_storm_flame_arrow", "animation.inherited_storm_flame_arrow.flight"),
            Map.entry("inherited_sun_max_cannon", "animation.inherited_sun_max_cannon.idle"),
            Map.entry("jiro", "jiro_attack jiro_bark jiro_sit jiro_run jiro_walk jiro_idle"),
            Map.entry("kangaryu", "animation.kangaryu.punch animation.kangaryu.jump animation.kangaryu.walk animation.kangaryu.idle"),
            Map.entry("kojiro", "kojiro_fly"),
            Map.entry("lasting_rain_sword", "animation.lasting_rain_sword.embedded animation.lasting_rain_sword.fly"),
            Map.entry("mist_spire", "animation.mist_spire.erupt"),
            Map.entry("mukurowl", "animation.mukurowl.illusion animation.mukurowl.attack animation.mukurowl.hover"),
            Map.entry("natsu", "natsu_roar natsu_attack natsu_walk natsu_idle"),
            Map.entry("phantom_barrier_mirror_entity", "animation.phantom_barrier_mirror.shatter animation.phantom_barrier_mirror.idle"),
            Map.entry("phantom_slash_dagger", "animation.phantom_slash.strike"),
            Map.entry("phantom_tonfa", "animation.phantom_tonfa.strike animation.phantom_tonfa.summon animation.phantom_tonfa.idle"),
            Map.entry("pouring_rain_wave", "animation.water_ring.expand"),
            Map.entry("propagation_rocket", "animation.propagation_rocket.flight"),
            Map.entry("quenching_torpedo", "animation.quenching_torpedo.launched"),
            Map.entry("reborn", "animation.reborn.walk animation.reborn.idle animation.reborn.attack animation.reborn.tip_hat"),
            Map.entry("roll", "roll_scream roll_special_expand roll_special_hold roll_special_retract roll_spin_attack roll_exhausted roll_run roll_walk roll_idle"),
            Map.entry("rolling_rain_vortex", "animation.rolling_rain_vortex.rolling_rain_spin"),
            Map.entry("scythe_slash_wave", "animation.scythe_slash.fly"),
            Map.entry("squalo", "animation.squalo.attacco_di_squalo animation.squalo.zanna_di_squalo animation.squalo.attack animation.squalo.walk animation.squalo.idle"),
            Map.entry("storm_inheritance_cyclone", "animation.storm_cyclone.form animation.storm_cyclone.active"),
            Map.entry("tranquility_field", "animation.simple_domain.activation animation.simple_domain.active animation.simple_domain.collapse"),
            Map.entry("uri", "uri_idle uri_attack uri_walk"));

    /**
     * A missing resource fails the test with the path in the message, rather than passing a null
     * stream on to the reader; the text is decoded as UTF-8.
     */
    private static Reader open(String path) {
        InputStream in = ResourcesTest.class.getClassLoader().getResourceAsStream(path);
        assertNotNull(in, "not on the classpath: " + path);
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    /**
     * Builds the path from assets/, then the id's m_135827_() value, then its m_135815_() value,
     * and requires a JSON object at the top level, since getAsJsonObject throws on any other
     * shape.
     */
    private static JsonObject json(ResourceLocation id) {
        return JsonParser.parseReader(open("assets/" + id.m_135827_() + "/" + id.m_135815_())).getAsJsonObject();
    }

    /** Every geo and animation path named by the mod's GeckoLib models (asked through their getters) and by its layers' constants. */
    @SuppressWarnings("unchecked")
    private static Set<ResourceLocation> named() throws Exception {
        Set<ResourceLocation> found = new HashSet<>();
        // The directory holding the compiled ModParticleTypes class is taken as the root of the
        // class tree; Files.walk below needs it to be a directory of class files.
        Path classes = Path.of(ModParticleTypes.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> walk = Files.walk(classes.resolve("com/example/vongolafamily"))) {
            // Casting the stream's iterator method to Iterable lets a plain for-each loop run over
            // the stream, so the reflective calls in the body can throw checked exceptions without
            // wrapping.
            for (Path file : (Iterable<Path>) walk.filter(p -> p.toString().endsWith(".class"))::iterator) {
                // Example: root/com/example/vongolafamily/X.class becomes
                // com.example.vongolafamily.X.class, and the next line cuts the suffix; nested
                // classes keep their $ and still load by that binary name.
                String name = classes.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                // Passing false loads each class without running its static initialisers, so only
                // classes that are later instantiated, or whose static fields are read, get
                // initialised.
                Class<?> c = Class.forName(name.substring(0, name.length() - ".class".length()), false, ResourcesTest.class.getClassLoader());
                // Abstract providers are skipped because they cannot be instantiated, and each
                // concrete one needs a public no-argument constructor, or getConstructor throws
                // and the test fails.
                if (GeoModelProvider.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())) {
                    GeoModelProvider<Object> model = (GeoModelProvider<Object>) c.getConstructor().newInstance();
                    // The resource getters get null for the animatable, so a model whose getter
                    // uses its argument throws here.
                    found.add(model.getModelResource(null));
                    if (model instanceof AnimatedGeoModel<?> animated) {
                        found.add(((AnimatedGeoModel<?>) animated).getAnimationResource(null));
                    }
                } else if (IGeoRenderer.class.isAssignableFrom(c)) {
                    // Renderers are never instantiated; only their static ResourceLocation fields
                    // are read, and getDeclaredFields includes private ones, hence setAccessible.
                    for (Field f : c.getDeclaredFields()) {
                        if (Modifier.isStatic(f.getModifiers()) && f.getType() == ResourceLocation.class) {
                            f.setAccessible(true);
                            found.add((ResourceLocation) f.get(null));
                        }
                    }
                }
            }
        }
        // Other locations, such as the ones found in renderer fields, drop out here. The HashSet
        // has already merged paths named by several classes, so each file is checked and counted
        // once.
        found.removeIf(id -> !id.m_135815_().startsWith("geo/") && !id.m_135815_().startsWith("animations/"));
        return found;
    }

    @Test
    void everyGeoModelAnimationAndParticleSpriteTheCodeNamesIsThereWithTheAnimationsItPlays() throws Exception {
        // Maps the bare animation file name to the names in that file's animations object; the
        // key-set comparison below does not depend on the TreeMap's order.
        Map<String, Set<String>> animations = new TreeMap<>();
        int geos = 0;
        for (ResourceLocation id : named()) {
            JsonObject file = json(id);
            if (id.m_135815_().startsWith("geo/")) {
                geos++;
                // Only the first entry of minecraft:geometry is checked: its description
                // identifier must start with geometry. and bones must be an array.
                JsonObject geometry = file.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
                assertTrue(geometry.getAsJsonObject("description").get("identifier").getAsString().startsWith("geometry."), id.toString());
                assertTrue(geometry.get("bones").isJsonArray(), id.toString());
            } else {
                // Example: animations/roll.animation.json becomes roll, which matches its PLAYED
                // key.
                animations.put(id.m_135815_().replaceAll("animations/|\\.animation\\.json", ""), file.getAsJsonObject("animations").keySet());
            }
        }
        // The scan must find 37 distinct geo files, so adding or removing a geo model means
        // changing this count.
        assertEquals(37, geos);
        // Each animation file named in code must have a PLAYED entry and the other way round, so a
        // new animated model needs an entry there.
        assertEquals(PLAYED.keySet(), animations.keySet());
        // Each space-separated name must be a key in that file's animations. Splitting an empty
        // entry yields one empty element, which the filter drops, so entries like cloud_tonfa only
        // require the file to exist.
        PLAYED.forEach((file, names) -> Arrays.stream(names.split(" ")).filter(n -> !n.isEmpty())
                .forEach(n -> assertTrue(animations.get(file).contains(n), file + " lacks " + n)));

        // The sprite file is found under particles/ with the particle id's second part plus .json,
        // in the same first part as the id. It must list exactly one texture, whose PNG under
        // textures/particle/ open() then requires.
        ResourceLocation particle = ModParticleTypes.MARE_LIGHTNING_ARC.getId();
        JsonObject sprites = json(new ResourceLocation(particle.m_135827_(), "particles/" + particle.m_135815_() + ".json"));
        assertEquals(1, sprites.getAsJsonArray("textures").size());
        ResourceLocation texture = new ResourceLocation(sprites.getAsJsonArray("textures").get(0).getAsString());
        open("assets/" + texture.m_135827_() + "/textures/particle/" + texture.m_135815_() + ".png");
    }

    @Test
    void theMixinConfigNamesARefmapMappingEntityMixinsTargetToItsSrgName() throws Exception {
        // The mixin's full class name is the config's package plus its first client entry, so only
        // that one mixin is checked.
        JsonObject config = JsonParser.parseReader(open("vongolafamily.mixins.json")).getAsJsonObject();
        String mixin = config.get("package").getAsString() + "." + config.getAsJsonArray("client").get(0).getAsString();
        // The first @Inject method found is used; getDeclaredMethods returns methods in no set
        // order, so this check expects a single injector.
        Method injector = Arrays.stream(Class.forName(mixin).getDeclaredMethods())
                .filter(m -> m.isAnnotationPresent(Inject.class)).findFirst().orElseThrow();
        String refmapName = config.get("refmap").getAsString();
        ReferenceMapper refmap = ReferenceMapper.read(open(refmapName), refmapName);
        // The method string from the annotation must resolve to the same descriptor with no
        // context and with the searge context; the owner is the mixin class in slash form.
        for (String context : new String[] {null, "searge"}) {
            assertEquals("Lnet/minecraft/world/entity/Entity;m_19876_()I",
                    refmap.remapWithContext(context, mixin.replace('.', '/'), injector.getAnnotation(Inject.class).method()[0]));
        }
    }
}
