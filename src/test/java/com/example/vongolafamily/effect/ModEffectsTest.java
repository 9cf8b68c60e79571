/*
 * Checks that each mod effect, given through the game's own actions, changes the player's three
 * tracked stats, and that they drop back to 0.1, 1.0 and 4.0 once the effect ends or is removed.
 * Each test starts from fresh(), which resets the player and sets the flame. It then drives the
 * game with Game.run scripts and compares the stats() triple through assertStats().
 */
package com.example.vongolafamily.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The mod's effects as the game hands them out: Thunder Set, True Potential, Dying Will and Hyper Will. */
class ModEffectsTest {

    /**
     * Script line that fires the secondary ability; two tests pass it to Game.run between their
     * setup steps.
     */
    private static final String SECONDARY = "key key.vongolafamily.activate_secondary_ability";

    /** No effects, curios or helmet, standing, with this flame. */
    private static ServerPlayer fresh(String flame) {
        ServerPlayer p = Game.player();
        // Iterates a copy, so the removals inside the loop do not change the collection being
        // walked.
        List.copyOf(p.m_21220_()).forEach(e -> p.m_21195_(e.m_19544_()));
        Game.unequipAll();
        p.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        Game.run("sneak off", "/flame set " + flame);
        return p;
    }

    /** Movement speed, attack damage and attack speed. */
    private static List<Double> stats(ServerPlayer p) {
        return List.of(p.m_21133_(Attributes.f_22279_), p.m_21133_(Attributes.f_22281_), p.m_21133_(Attributes.f_22283_));
    }

    private static void assertStats(List<Double> expected, ServerPlayer p) {
        List<Double> actual = stats(p);
        // Compares all three entries with a 1e-9 tolerance, since products such as 0.1 * 1.35 *
        // 1.2 are not exact in binary floating point; the message shows the whole actual triple.
        for (int i = 0; i < 3; i++) {
            assertEquals(expected.get(i), actual.get(i), 1e-9, "stats " + actual);
        }
    }

    @Test
    void thunderSetBuffsGoWhenTheEffectRunsOut() {
        ServerPlayer p = fresh("lightning");
        Game.run("equip ring vongolafamily:vongola_ring_lightning", "hold vongolafamily:ten_year_bazooka", "use 41",
                SECONDARY, "tick 15");
        assertTrue(p.m_21023_(ModEffects.THUNDER_SET.get()));
        // With Thunder Set active, speed goes from 0.1 to 0.115 and damage from 1.0 to 4.0, while
        // attack speed stays at 4.0.
        assertStats(List.of(0.115, 4.0, 4.0), p);

        // 2400 ticks outlast the effect; afterwards the stats must be back at base and the
        // start-marker key gone from Game.data().
        Game.run("tick 2400");
        assertFalse(p.m_21023_(ModEffects.THUNDER_SET.get()));
        assertStats(List.of(0.1, 1.0, 4.0), p);
        assertFalse(Game.data().m_128441_("vongolafamily_thunder_set_started"));
    }

    @Test
    void truePotentialRaisesSpeedDamageAndAttackSpeedByAQuarterForItsTime() {
        ServerPlayer p = fresh("lightning");
        Game.run("equip ring vongolafamily:spinster_ring", "sneak on", SECONDARY, "sneak off");
        assertTrue(p.m_21023_(ModEffects.TRUE_POTENTIAL.get()));
        // Each stat goes up by a quarter: 0.1 × 1.25 = 0.125, 1.0 × 1.25 = 1.25 and 4.0 × 1.25 =
        // 5.0.
        assertStats(List.of(0.125, 1.25, 5.0), p);

        Game.run("tick 600");
        assertFalse(p.m_21023_(ModEffects.TRUE_POTENTIAL.get()));
        assertStats(List.of(0.1, 1.0, 4.0), p);
    }

    @Test
    void dyingWillAndHyperWillModesMultiplySpeedAndDamage() {
        ServerPlayer p = fresh("none");
        Game.run("hold vongolafamily:deathperation_pill", "use 40");
        assertTrue(p.m_21023_(ModEffects.DYING_WILL_MODE.get()));
        assertTrue(p.m_21023_(ModEffects.HYPER_WILL_MODE.get()));
        // The two modes stack multiplicatively: speed 0.1 × 1.35 × 1.2 = 0.162 and damage 1.35 ×
        // 1.2 = 1.62, with attack speed untouched.
        assertStats(List.of(0.1 * 1.35 * 1.2, 1.35 * 1.2, 4.0), p);

        // The effects are removed directly rather than left to expire, and the modifiers must
        // still come off.
        List.copyOf(p.m_21220_()).forEach(e -> p.m_21195_(e.m_19544_()));
        assertStats(List.of(0.1, 1.0, 4.0), p);
    }
}
