// Stand-in for net.minecraft.world.level.biome.Biome: a biome by its id, answering the vanilla biome tags the mod checks.
package net.minecraft.world.level.biome;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;

public class Biome {
   // The biomes that carry each tag the mod checks (BiomeTags); any other tag holds no biome.
   private static final Map<TagKey<Biome>, Set<String>> TAGS = Map.of(BiomeTags.f_207605_, Set.of("minecraft:river", "minecraft:frozen_river"));
   private static final Map<ResourceLocation, Holder<Biome>> KNOWN = new LinkedHashMap<>();
   // Every level is plains wherever no other biome was set.
   public static final Holder<Biome> PLAINS = register("plains");

   static {
      register("river");
      register("frozen_river");
   }

   private final ResourceLocation id;

   private Biome(ResourceLocation id) {
      this.id = id;
   }

   // The biome with that id, or null when the stand-in does not know it.
   public static Holder<Biome> byId(ResourceLocation id) {
      return KNOWN.get(id);
   }

   private static Holder<Biome> register(String name) {
      Biome biome = new Biome(new ResourceLocation("minecraft", name));
      Holder<Biome> holder = new Holder<>() {
         public Biome value() {
            return biome;
         }

         public boolean m_203656_(TagKey<Biome> tag) {
            return TAGS.getOrDefault(tag, Set.of()).contains(biome.id.toString());
         }
      };
      KNOWN.put(biome.id, holder);
      return holder;
   }
}
