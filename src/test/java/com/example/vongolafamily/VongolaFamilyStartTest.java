/*
 * Boots the mod through Game.player() and checks what its start-up leaves behind. It checks how
 * many registry keys match VongolaFamily.MODID in each Forge registry, which items carry the mod's
 * creative tab, and how many Curios slots of each kind are open. It also checks that a weapon-box
 * key press gets a reply from the server side. The registry tests count keys with the count
 * helper. The Curios and key tests drive the game through Game.run and Game.say and match the
 * returned lines against expected chat and action-bar text.
 */
package com.example.vongolafamily;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.item.ModItems;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import org.junit.jupiter.api.Test;

/** The start: the mod's constructor, its registries, its tab, common setup and the client's keys. */
class VongolaFamilyStartTest {

    /**
     * Counts only keys whose m_135827_ equals VongolaFamily.MODID, so entries from Minecraft or
     * other mods are left out; a registry with none of them gives 0.
     */
    private static long count(IForgeRegistry<?> registry) {
        return registry.getKeys().stream().filter(k -> k.m_135827_().equals(VongolaFamily.MODID)).count();
    }

    @Test
    void theConstructorFillsEveryRegistry() {
        // Called only for its side effect, since the returned player is discarded; the counts
        // below rely on whatever start-up this call triggers.
        Game.player();
        Map<String, Long> counts = Map.of(
                "items", count(ForgeRegistries.ITEMS),
                "entities", count(ForgeRegistries.ENTITY_TYPES),
                "effects", count(ForgeRegistries.MOB_EFFECTS),
                "sounds", count(ForgeRegistries.SOUND_EVENTS),
                "blocks", count(ForgeRegistries.BLOCKS),
                "block entities", count(ForgeRegistries.BLOCK_ENTITY_TYPES),
                "recipe serializers", count(ForgeRegistries.RECIPE_SERIALIZERS));
        // Comparing whole maps reports every registry whose count is off in a single failure
        // message. Adding or removing an item, entity, effect, sound, block or serializer means
        // updating its number here.
        assertEquals(Map.of("items", 71L, "entities", 49L, "effects", 6L, "sounds", 13L, "blocks", 1L,
                "block entities", 1L, "recipe serializers", 1L), counts);
        // The single block and single serializer are also checked by name, so a rename fails even
        // when the totals stay the same.
        assertTrue(ForgeRegistries.BLOCKS.containsKey(ResourceLocation.m_214293_("vongolafamily", "inheritance_crest")));
        assertTrue(ForgeRegistries.RECIPE_SERIALIZERS.containsKey(ResourceLocation.m_214293_("vongolafamily", "tempesta_core")));
    }

    @Test
    void everyItemButTheGuidebookAndTheIconIsInTheTab() {
        Game.player();
        // Paths exempt from the tab: every other item of the mod must report VONGOLA_TAB as its
        // category, and these two must not.
        Set<String> outside = Set.of("vongola_guidebook", "vongola_tab_icon_item");
        for (ResourceLocation key : ForgeRegistries.ITEMS.getKeys()) {
            if (key.m_135827_().equals(VongolaFamily.MODID)) {
                Item item = ForgeRegistries.ITEMS.getValue(key);
                // Both directions are asserted: an item outside the set must be in the tab, and an
                // item in the set must not be. The key string is the failure message, so the
                // offending item is named.
                assertEquals(!outside.contains(key.m_135815_()), item.getItemCategory() == VongolaFamily.VONGOLA_TAB, key.toString());
            }
        }
        // The tab's icon stack must hold the exact instance the registry object for the icon item
        // supplies.
        assertSame(ModItems.VONGOLA_TAB_ICON_ITEM.get(), VongolaFamily.VONGOLA_TAB.m_6976_().m_41720_());
    }

    @Test
    void commonSetupAsksCuriosForThreeRingsOneGlovesAndFourBoxes() {
        // Emptying every slot first makes all slots free when the equips start.
        Game.unequipAll();
        // Four rings go into ring slots, two gloves into gloves slots and five boxes into
        // weapon_box slots, so each kind is offered exactly one more item than the slot count the
        // test expects.
        List<String> out = Game.run(
                "equip ring vongolafamily:vongola_ring_sky", "equip ring vongolafamily:vongola_ring_rain",
                "equip ring vongolafamily:vongola_ring_sun", "equip ring vongolafamily:vongola_ring_mist",
                "equip gloves vongolafamily:vongola_gloves", "equip gloves vongolafamily:vongola_gloves",
                "equip weapon_box vongolafamily:sky_vongola_box", "equip weapon_box vongolafamily:rain_vongola_box",
                "equip weapon_box vongolafamily:sun_vongola_box", "equip weapon_box vongolafamily:mist_vongola_box",
                "equip weapon_box vongolafamily:cloud_vongola_box");
        // Only the last equip of each kind fails, which pins the counts at three, one and four;
        // successful equips add no line to the output.
        assertEquals(List.of(
                "[failure] cannot equip vongolafamily:vongola_ring_mist in a free ring slot",
                "[failure] cannot equip vongolafamily:vongola_gloves in a free gloves slot",
                "[failure] cannot equip vongolafamily:cloud_vongola_box in a free weapon_box slot"), out);
    }

    // The key goes through WeaponBoxKeyBindings, its packet over the channel to WeaponBoxHandler.
    @Test
    void aWeaponBoxKeyReachesTheServerHandler() {
        Game.unequipAll();
        // The box goes into the first weapon-box slot, so weapon_box_1 addresses it. The gloves
        // named in the reply were removed by unequipAll, so the box refuses with an action-bar
        // line.
        String out = Game.say("equip weapon_box vongolafamily:sky_vongola_box", "key key.vongolafamily.weapon_box_1");
        assertTrue(out.contains("[actionbar] Your Sky Box won't respond without the Sky Flame and the X-Gloves Version VR."), out);
        // The second slot holds nothing, so its key must produce no Sky Box text.
        assertFalse(Game.say("key key.vongolafamily.weapon_box_2").contains("Sky Box"));
    }
}
