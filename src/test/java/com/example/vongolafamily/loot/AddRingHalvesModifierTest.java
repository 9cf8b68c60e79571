/*
 * Loads the mod's global loot modifiers from its data files, the way Forge does, and rolls them
 * against chest loot tables. modifiers reads the list in global_loot_modifiers.json, opens each
 * listed file and parses it with the codec registered under its "type". roll starts from empty
 * loot and passes it through each modifier in turn, so the result holds only what the modifiers
 * added, given as item ids. The test expects fixed half rings in three chests, nothing in a simple
 * dungeon, and a ring in about half of ancient city chests.
 */
package com.example.vongolafamily.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The half rings in the chests of ancient structures, loaded from the mod's data as Forge loads global loot modifiers. */
class AddRingHalvesModifierTest {

    private static JsonObject json(String path) throws Exception {
        // The path is looked up from the root of the classpath, where the mod's data folder sits.
        try (var in = new InputStreamReader(AddRingHalvesModifierTest.class.getResourceAsStream("/" + path), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** Each id listed in global_loot_modifiers.json names a file whose "type" picks a registered codec. */
    private static List<IGlobalLootModifier> modifiers() throws Exception {
        List<IGlobalLootModifier> loaded = new java.util.ArrayList<>();
        for (JsonElement id : json("data/forge/loot_modifiers/global_loot_modifiers.json").getAsJsonArray("entries")) {
            ResourceLocation rl = new ResourceLocation(id.getAsString());
            // The id's two parts build the file path, so an id with parts a and b is read from
            // data/a/loot_modifiers/b.json.
            JsonObject data = json("data/" + rl.m_135827_() + "/loot_modifiers/" + rl.m_135815_() + ".json");
            Codec<? extends IGlobalLootModifier> codec =
                    ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(new ResourceLocation(data.get("type").getAsString()));
            loaded.add(codec.parse(data));
        }
        return loaded;
    }

    private static List<String> roll(List<IGlobalLootModifier> modifiers, String table) {
        // Starting from empty loot means any stack in the result came from a modifier.
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        LootContext context = new LootContext(Game.player().m_9236_(), new ResourceLocation(table));
        for (IGlobalLootModifier modifier : modifiers) {
            // Each modifier gets the previous one's output, so their additions build up in order.
            loot = modifier.apply(loot, context);
        }
        return loot.stream().map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString()).toList();
    }

    @Test
    void eachAncientChestHoldsItsHalfRingAndOtherChestsNone() throws Exception {
        Game.player();
        List<IGlobalLootModifier> modifiers = modifiers();
        assertEquals(List.of("vongolafamily:storm_ring_half"), roll(modifiers, "minecraft:chests/woodland_mansion"));
        assertEquals(List.of("vongolafamily:mist_ring_half"), roll(modifiers, "minecraft:chests/bastion_bridge"));
        assertEquals(List.of("vongolafamily:lightning_ring_half"), roll(modifiers, "minecraft:chests/stronghold_library"));
        // A chest outside the listed structures gets nothing.
        assertEquals(List.of(), roll(modifiers, "minecraft:chests/simple_dungeon"));

        int sky = 0;
        // Ancient city chests get a ring only some of the time. With a chance of one half, 200
        // rolls give about 100 rings, and the bounds of 51 to 149 leave room for random spread.
        for (int i = 0; i < 200; i++) {
            sky += roll(modifiers, "minecraft:chests/ancient_city").size();
        }
        assertTrue(sky > 50 && sky < 150, "half the ancient city chests: " + sky);
    }
}
