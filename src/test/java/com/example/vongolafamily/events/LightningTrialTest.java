/*
 * Checks that a raid win starts the Lightning inheritance only while a thunderstorm rages. Each
 * case resets the player and the weather, adds wins, then ticks and looks for the chamber scene.
 */
package com.example.vongolafamily.events;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class LightningTrialTest {

    /** A Lightning user wearing the Vongola Lightning ring, under the given weather. */
    private static void candidate(boolean thunder) {
        ServerPlayer player = Rituals.freshAt(30.5, 30.5);
        Game.data().m_128379_("vongolafamily_lightning_inherited", false);
        player.m_9236_().setWeather(thunder, thunder);
        Game.run("/flame set lightning", "equip ring vongolafamily:vongola_ring_lightning", "tick");
    }

    @Test
    void aFifthRaidWonInAThunderstormCallsDownTheInheritance() {
        candidate(true);
        // The scene starts 30 to 45 ticks after the win, so the check made before that must fail.
        Game.run("/vongola addraid 5", "tick 30");
        assertFalse(Rituals.inChamber());
        Game.run("tick 15");
        assertTrue(Rituals.inChamber());
    }

    @Test
    void aWinOutsideAThunderstormIsUsedUp() {
        candidate(false);
        Game.run("/vongola addraid 5", "tick 50");
        // The storm starts only after the fifth win, and fifty ticks pass without a scene, so that
        // win is spent; one more win in the storm then counts.
        Game.player().m_9236_().setWeather(true, true);
        Game.run("tick 50");
        assertFalse(Rituals.inChamber());

        Game.run("/vongola addraid 1", "tick 45");
        assertTrue(Rituals.inChamber());
    }
}
