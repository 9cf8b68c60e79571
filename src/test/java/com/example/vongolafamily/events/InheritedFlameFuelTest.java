/*
 * Tests the inherited Sky flame fuel and the Hyper Dying Will cooldown through stored data and the
 * client copy of the fuel. The setup before all tests grants the inheritance, the sky flame, level
 * 25 and the X-Gloves VR once. Before each test, Hyper mode, its active flag and its cooldown end
 * are removed. sparkHyper then starts Hyper mode with sneak and the primary key, so each test
 * begins from a fresh spark.
 */
package com.example.vongolafamily.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.client.ClientInheritedFlameData;
import com.example.vongolafamily.effect.ModEffects;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The inherited Sky flame fuel, and the Hyper Dying Will cooldown. */
class InheritedFlameFuelTest {

    /**
     * Stored key for the fuel count, which the tests set directly before ticking.
     */
    private static final String FLAMES = "vongolafamily_inherited_flames";
    private static final String HYPER = "key.vongolafamily.activate_ring_ability";
    private static final String FLIGHT = "key.vongolafamily.activate_sky_flight";

    @BeforeAll
    static void inheritSky() {
        Game.data().m_128379_("vongolafamily_inherited", true);
        Game.run("/flame set sky", "/hyperwill setlevel 25", "equip gloves vongolafamily:x_gloves_version_vr");
    }

    @BeforeEach
    void hyperOff() {
        ServerPlayer p = Game.player();
        p.m_21195_(ModEffects.HYPER_WILL_MODE.get());
        Game.data().m_128473_("vongolafamily_inherited_hyper_active");
        Game.data().m_128473_("vongolafamily_inherited_hyper_cooldown_end");
        Game.run("sneak off", "tick");
    }

    /**
     * Fails with the command output attached if the spark did not start Hyper mode.
     */
    private static void sparkHyper() {
        String out = Game.say("sneak on", "key " + HYPER, "sneak off", "tick");
        assertTrue(Game.player().m_21023_(ModEffects.HYPER_WILL_MODE.get()), out);
    }

    @Test
    void hyperWithoutPropulsionRegeneratesFiveFlamesEveryNineTicks() {
        sparkHyper();
        Game.data().m_128405_(FLAMES, 500);
        Game.run("tick 9");
        // 500 + 5 = 505 after nine ticks, and the client copy must show the same value.
        assertEquals(505, Game.data().m_128451_(FLAMES));
        assertEquals(505, ClientInheritedFlameData.getFlames());
    }

    @Test
    void propulsionBurnsTenEveryThirteenTicksAndStopsWhenEmpty() {
        sparkHyper();
        Game.data().m_128405_(FLAMES, 25);
        // Drains on the first tick (15), the 14th (5), and on the 27th runs dry, which switches
        // propulsion off while the key is still held.
        Game.run("key " + FLIGHT + " 27");
        // 25 - 10 - 10 leaves 5 on both server and client, and propulsion must be off.
        assertEquals(5, Game.data().m_128451_(FLAMES));
        assertEquals(5, ClientInheritedFlameData.getFlames());
        assertFalse(Game.data().m_128471_("vongolafamily_inherited_sky_propulsion"));
    }

    @Test
    void hyperEndingStartsTheCooldown() {
        sparkHyper();
        assertTrue(Game.data().m_128471_("vongolafamily_inherited_hyper_active"));
        Game.player().m_21195_(ModEffects.HYPER_WILL_MODE.get());
        Game.run("tick");
        long now = Game.player().f_19853_.m_46467_();
        assertFalse(Game.data().m_128471_("vongolafamily_inherited_hyper_active"));
        // 12000 ticks at 20 per second gives the 600 seconds named in the message below.
        assertEquals(now + 12000, Game.data().m_128454_("vongolafamily_inherited_hyper_cooldown_end"));

        String out = Game.say("sneak on", "key " + HYPER, "sneak off");
        assertTrue(out.contains("Inherited Hyper Dying Will is on cooldown for 600 seconds."), out);
        assertFalse(Game.player().m_21023_(ModEffects.HYPER_WILL_MODE.get()));
    }
}
