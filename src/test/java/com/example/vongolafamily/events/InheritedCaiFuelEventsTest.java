/*
 * Checks that the client shows the inherited C.A.I. only when the storm inheritance flag, the
 * storm flame and the inherited storm ring are all in place.
 */
package com.example.vongolafamily.events;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.client.InheritedCaiVisualState;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

/** The C.A.I. visual state each tick sends (its fuel regeneration: server/InheritedCaiFuelTest). */
class InheritedCaiFuelEventsTest {

    /**
     * Reads visibility for the client's own player from InheritedCaiVisualState.
     */
    private static boolean shown() {
        return InheritedCaiVisualState.isVisible(Minecraft.m_91087_().f_91074_);
    }

    @Test
    void theCaiShowsOnlyForAStormHeirWearingTheInheritedRing() {
        Game.unequipAll();
        Game.data().m_128379_("vongolafamily_storm_inherited", true);
        Game.run("/flame set storm", "tick");
        assertFalse(shown(), "no ring, no C.A.I.");

        Game.run("equip ring vongolafamily:inherited_storm_ring", "tick");
        assertTrue(shown());

        Game.run("/flame set rain", "tick");
        assertFalse(shown());
    }
}
