/*
 * Checks that a worn Storm Mare ring survives each death, reports a crack count on respawn and is
 * removed at the third. die() hits the current player object for 1000 damage and ticks once. It
 * then insists that a new player object took its place and returns the chat of that tick, where
 * the crack messages appear.
 */
package com.example.vongolafamily.events;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.item.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/** Mare rings stay on through death and shatter on the respawn after the third. */
class MareRingShatterTest {

    private static String die() {
        ServerPlayer old = Game.player();
        // One 1000-point hit kills here; the respawn messages only come in the tick that follows.
        old.m_6469_(DamageSource.f_19317_, 1000.0F);
        String out = Game.say("tick");
        assertNotSame(old, Game.player(), "respawned");
        return out;
    }

    private static boolean wearsStormMare() {
        return CuriosApi.getCuriosHelper().findFirstCurio(Game.player(), ModItems.MARE_RING_STORM.get()).isPresent();
    }

    @Test
    void ringIsKeptThroughDeathsThenShattersAtTheThird() {
        Game.run("/flame set Storm", "equip ring vongolafamily:mare_ring_storm",
                "key key.vongolafamily.activate_secondary_ability", "tick");
        assertTrue(MareRingEvents.isCrimsonActive(Game.player()));

        String out = die();
        assertTrue(out.contains("Your Storm Mare Ring cracks (1/3)."), out);
        assertTrue(wearsStormMare());
        ServerPlayer p = Game.player();
        assertFalse(MareRingEvents.isCrimsonActive(p), "death ends the transformation");
        // The cooldown end is stored as a world time, so a value above the current time means the
        // cooldown outlived the death.
        assertTrue(p.getPersistentData().m_128454_("vongolafamily_mare_crimson_cd_end") > p.f_19853_.m_46467_(),
                "its cooldown carries over");

        assertTrue(die().contains("cracks (2/3)."));
        out = die();
        assertTrue(out.contains("Your Storm Mare Ring shattered."), out);
        assertFalse(wearsStormMare());
        // After the shatter, no pending-shatter flag is left behind in the player data.
        assertFalse(Game.data().m_128441_("vongolafamily_mare_crimson_pending_shatter"));
    }
}
