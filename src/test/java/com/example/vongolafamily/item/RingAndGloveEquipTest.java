/*
 * Checks the Curios equip rules for the rings and gloves. fresh unequips all curios, removes each
 * persistent entry whose key ends in "inherited", and sets a flame. equip sends one console equip
 * line per item and records true when that line printed nothing. The tests set flags and flames
 * between equips.
 */
package com.example.vongolafamily.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.SlotContext;

/** Who may put on which ring or gloves (Curios canEquip of the rings and gloves in this package). */
class RingAndGloveEquipTest {

    /** No curios, no inheritance flag, this flame. */
    private static void fresh(String flame) {
        Game.unequipAll();
        CompoundTag data = Game.data();
        // The keys are copied first, because removing entries while streaming the live key set
        // could fail.
        List.copyOf(data.m_128431_()).stream().filter(k -> k.endsWith("inherited")).forEach(data::m_128473_);
        Game.run("/flame set " + flame);
    }

    /** Equips each item into the first free slot of its type; true for each one that went on. */
    private static List<Boolean> equip(String slot, String... items) {
        return java.util.Arrays.stream(items)
                .map(item -> Game.run("equip " + slot + " vongolafamily:" + item).isEmpty()).toList();
    }

    @Test
    void vongolaAndSpinsterRingsRefuseToSitBesideAMareRing() {
        fresh("none");
        // The Storm ring and the Mare Sun ring go on, and with a Mare ring worn the Vongola Sky
        // ring and the Spinster ring are refused.
        assertEquals(List.of(true, true, false, false),
                equip("ring", "vongola_ring_storm", "mare_ring_sun", "vongola_ring_sky", "spinster_ring"));
        fresh("none");
        // With no Mare ring, the Spinster ring and an inherited ring sit together.
        assertEquals(List.of(true, true), equip("ring", "spinster_ring", "inherited_storm_ring"));
    }

    @Test
    void inheritedRingsNeedTheirFlagAndTheirFlame() {
        for (String flame : List.of("cloud", "lightning", "mist", "sun")) {
            String ring = "inherited_" + flame + "_ring";
            fresh(flame);
            assertEquals(List.of(false), equip("ring", ring), ring + " without the flag");
            // The flag key is built as vongolafamily_ plus the flame plus _inherited, for example
            // vongolafamily_cloud_inherited.
            Game.data().m_128379_("vongolafamily_" + flame + "_inherited", true);
            assertEquals(List.of(true), equip("ring", ring), ring + " with flag and flame");
            Game.unequipAll();
            // The flag is kept but the flame changes, and the ring is refused again.
            Game.run("/flame set storm");
            assertEquals(List.of(false), equip("ring", ring), ring + " with another flame");
        }
    }

    @Test
    void xGlovesNeedTheSkyInheritance() {
        fresh("sky");
        assertEquals(List.of(false), equip("gloves", "x_gloves_version_vr"));
        // The Sky flag is vongolafamily_inherited, with no flame in its name.
        Game.data().m_128379_("vongolafamily_inherited", true);
        assertEquals(List.of(true), equip("gloves", "x_gloves_version_vr"));
    }

    @Test
    void sacredHandwrapsNeedTheSunRingAndCannotBeTakenOff() {
        fresh("sun");
        assertEquals(List.of(false), equip("gloves", "sacred_handwraps"));
        assertEquals(List.of(true), equip("ring", "vongola_ring_sun"));
        assertEquals(List.of(true), equip("gloves", "sacred_handwraps"));
        ItemStack wraps = new ItemStack(ModItems.SACRED_HANDWRAPS.get());
        // canUnequip is called directly on a new stack in gloves slot 0 and must refuse.
        assertFalse(((SacredHandwrapsItem) wraps.m_41720_()).canUnequip(new SlotContext("gloves", Game.player(), 0), wraps));
    }

    @Test
    void trueHandwrapsNeedTheSunInheritanceAndFlameAndCanBeTakenOff() {
        fresh("sun");
        assertEquals(List.of(false), equip("gloves", "true_handwraps"));
        Game.data().m_128379_("vongolafamily_sun_inherited", true);
        // With the flag but the Rain flame the wraps are refused, so both the flag and the Sun
        // flame are needed.
        Game.run("/flame set rain");
        assertEquals(List.of(false), equip("gloves", "true_handwraps"));
        Game.run("/flame set sun");
        assertEquals(List.of(true), equip("gloves", "true_handwraps"));
        ItemStack wraps = new ItemStack(ModItems.TRUE_HANDWRAPS.get());
        assertTrue(((TrueHandwrapsItem) wraps.m_41720_()).canUnequip(new SlotContext("gloves", Game.player(), 0), wraps));
    }
}
