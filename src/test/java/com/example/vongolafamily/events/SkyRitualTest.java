/*
 * Drives the Sky inheritance ritual through console lines and checks when it opens the chamber.
 * ready builds the same scene for each test: a fresh spot, the vongolafamily_inherited entry given
 * false, bedrock below, stone or air three blocks up, the Sky ring worn, the gloves held, a Hyper
 * Will level and sneaking. The tests then send "use", advance ticks, and read the chat output and
 * Rituals.inChamber.
 */
package com.example.vongolafamily.events;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

class SkyRitualTest {

    /** Sneaking on bedrock with the Vongola Gloves in hand and the Sky ring worn, looking down. */
    private static ServerPlayer ready(int hyperLevel, boolean dark) {
        ServerPlayer player = Rituals.freshAt(8.5, 8.5);
        // The false here is what lets the ritual start, since giving true makes use answer that
        // the flame has already accepted the player, as the second test shows.
        Game.data().m_128379_("vongolafamily_inherited", false);
        Game.run("/setblock ~ ~-1 ~ bedrock", "/setblock ~ ~3 ~ " + (dark ? "stone" : "air"), "look 90",
                "equip ring vongolafamily:vongola_ring_sky", "hold vongolafamily:vongola_gloves",
                "/hyperwill setlevel " + hyperLevel, "sneak on", "tick 20");
        return player;
    }

    @Test
    void fourSecondsOfStillnessOpenTheChamber() {
        ready(20, true);
        String out = Game.say("use");
        assertTrue(out.contains("The Vongola Flame begins to stir..."), out);
        // After 70 ticks the chamber is still closed, and 10 more, 80 in all (four seconds at 20
        // ticks a second), open it.
        Game.run("tick 70");
        assertFalse(Rituals.inChamber());

        out = Game.say("tick 10");
        assertTrue(out.contains("[chat] The ritual has accepted your will."), out);
        assertTrue(Rituals.inChamber());
    }

    @Test
    void eachRequirementRefusesWithItsReason() {
        // Level 19 is refused while the 20 used everywhere else is accepted.
        ready(19, true);
        assertTrue(Game.say("use").contains("Your Hyper Will is not strong enough yet."));

        ready(20, false);
        assertTrue(Game.say("use").contains("The ritual must be performed in complete darkness."));

        ready(20, true);
        Game.data().m_128379_("vongolafamily_inherited", true);
        assertTrue(Game.say("use").contains("The Vongola Flame has already accepted you."));
        // Even 90 ticks, past the 80 that open it normally, leave the chamber closed after a
        // refused use.
        Game.run("tick 90");
        assertFalse(Rituals.inChamber());
    }

    @Test
    void anyHurtBreaksTheCharge() {
        ServerPlayer player = ready(20, true);
        Game.run("use", "tick 40");
        // The hurt lands 40 ticks into the 80-tick charge, and 60 more would pass the 80 mark, yet
        // the chamber stays closed.
        player.m_6469_(DamageSource.f_19318_, 1.0F);
        Game.run("tick 60");
        assertFalse(Rituals.inChamber());
    }
}
