/*
 * Checks the Phantom ring, whose abilities last only while a key is held. Holding G makes the
 * player invisible, and holding V beyond a length that a 4-tick press does not reach turns off
 * physics and gravity. Each state ends on the first tick with the key up, on logout, or when the
 * ring is gone. The tests compare the server player with the client's local player through the
 * launcher client, so each state change must reach the client.
 */
package com.example.vongolafamily.ability.mist.phantom.network;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** The Phantom ring: invisible while G is held, phasing while V is held. */
class PhantomRingTest {

    private static final String V = "key key.vongolafamily.activate_ring_ability";
    private static final String G = "key key.vongolafamily.activate_secondary_ability";

    private static ServerPlayer fresh() {
        // Unequipping everything first leaves only the Phantom ring equipped below.
        Game.unequipAll();
        // The tick with both keys up lets the key handler send the stops of any earlier hold.
        Game.run("sneak off", "/flame set Mist", "equip ring vongolafamily:phantom_ring", "tick");
        return Game.player();
    }

    @Test
    void invisibleWhileSecondaryIsHeld() {
        ServerPlayer p = fresh();
        LocalPlayer self = Launcher.client().f_91074_;
        // The number after the key holds it for that many ticks; the server player and the
        // client's copy are both invisible while it is held.
        Game.run(G + " 3");
        assertTrue(p.m_20145_());
        assertTrue(self.m_20145_(), "the client is told");

        // A single tick with the key up ends invisibility on both sides.
        Game.run("tick");
        assertFalse(p.m_20145_());
        assertFalse(self.m_20145_());
    }

    @Test
    void phasingWhilePrimaryIsHeldPastTheThreshold() {
        ServerPlayer p = fresh();
        // A 4-tick hold followed by a release does not phase, so the threshold lies above 4 ticks.
        Game.run(V + " 4", "tick");
        assertFalse(p.f_19794_, "a tap does not phase");

        LocalPlayer self = Launcher.client().f_91074_;
        // A 10-tick hold passes the threshold: the server player has no physics and no gravity,
        // and the client copy has no physics.
        Game.run(V + " 10");
        assertTrue(p.f_19794_);
        assertTrue(p.m_20068_());
        assertTrue(self.f_19794_, "the client's copy keeps passing through blocks after its ticks");

        // The first tick after release restores physics and gravity on both sides.
        Game.run("tick");
        assertFalse(p.f_19794_);
        assertFalse(p.m_20068_());
        assertFalse(self.f_19794_);
    }

    @Test
    void loggingOutWhilePhasingLeavesNoFloatBehind() {
        // Phasing is started directly, without a key, so only the logout path can end it.
        PhantomRingHandler.startPhase(fresh());
        assertTrue(Game.player().m_20068_());
        // The player that logs back in as Dev must come back with gravity and physics, not the
        // flags it left with.
        Game.run("logout", "login Dev", "tick");
        assertFalse(Game.player().m_20068_());
        assertFalse(Game.player().f_19794_);
    }

    @Test
    void losingTheRingEndsTheHoldAndRefusesTheNext() {
        ServerPlayer p = fresh();
        Game.run(G + " 3");
        assertTrue(p.m_20145_());

        Game.unequipAll();
        Game.run("tick");
        // With the ring gone, the server ends the hold even though no key-up was sent.
        assertFalse(p.m_20145_(), "without the ring the server ends it");
        Game.run(G + " 3");
        // A new G hold without the ring is refused.
        assertFalse(p.m_20145_());
    }
}
