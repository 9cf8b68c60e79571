/*
 * Checks Alaude's Badge and the Varia Shark Crest by driving the test player with scripted
 * commands and reading the text that Game.say returns. fresh puts the player at a chosen height
 * and weather, clears the Cloud inheritance flag and runs one tick, so each check starts from
 * known conditions. The badge test moves through its gates in order (height, then weather, then
 * authority, then an existing inheritance) and asserts the refusal for the first gate that fails.
 * The crest test compares a dry use with a rainy one.
 */
package com.example.vongolafamily.item.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.entity.SqualoEntity;
import com.example.vongolafamily.item.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Alaude's Badge refuses with the reason of the first gate that fails; the Varia Shark Crest calls Squalo in the rain. */
class BadgeAndCrestTest {

    private static ServerPlayer fresh(double y, boolean raining) {
        ServerPlayer p = Game.player();
        // The e != p filter keeps the player out of the entities passed on, so leftovers from an
        // earlier run, such as a summoned Squalo, cannot upset later counts.
        p.f_19853_.m_6443_(Entity.class, p.m_20191_().m_82400_(32), e -> e != p).forEach(Entity::m_146870_);
        p.f_19853_.setWeather(raining, false);
        p.m_6021_(0.5, y, 0.5);
        Game.data().m_128473_("vongolafamily_cloud_inherited");
        Game.run("tick");
        return p;
    }

    private static String badge() {
        // Returns all output from holding the badge and using it with 41; callers use contains
        // because other lines may come out as well.
        return Game.say("hold vongolafamily:alaudes_badge", "use 41");
    }

    @Test
    void theBadgeNamesTheFirstGateThatFailsAndStaysInHand() {
        ServerPlayer p = fresh(64, false);
        assertTrue(badge().contains("[actionbar] Alaude's Badge demands a place above the clouds. Ascend to Y=200 or higher."));

        fresh(220, true);
        assertTrue(badge().contains("[actionbar] The clouds are restless. Alaude's Trial demands clear skies."));

        // Y=220 passes the Y=200 gate and the sky is clear, so the authority gate is the first one
        // to fail.
        fresh(220, false);
        String out = badge();
        assertTrue(out.contains("[actionbar] The badge remains heavy and cold. You lack the proven authority to claim Alaude's inherited flame."), out);
        assertTrue(p.m_21205_().m_150930_(ModItems.ALAUDES_BADGE.get()));

        Game.data().m_128379_("vongolafamily_cloud_inherited", true);
        assertTrue(badge().contains("[actionbar] You have already inherited the Vongola Cloud Flame."));
        // Puts the player back on the ground in dry weather with the flag cleared, so other tests
        // do not inherit this state.
        fresh(64, false);
    }

    @Test
    void theCrestCallsSqualoOnlyInTheRain() {
        ServerPlayer p = fresh(64, false);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.VARIA_SHARK_CREST.get(), 2));
        String out = Game.say("use");
        assertTrue(out.contains("[actionbar] The Varia Shark Crest can only summon Squalo during rain."), out);

        fresh(64, true);
        out = Game.say("use");
        assertTrue(out.contains("[actionbar] VOIIII! Superbi Squalo has arrived!"), out);
        assertEquals(1, p.f_19853_.m_45976_(SqualoEntity.class, p.m_20191_().m_82400_(16)).size());
        assertEquals(1, p.m_21205_().m_41613_());
        // Rain is turned off because fresh only sets the weather in this class.
        p.f_19853_.setWeather(false, false);
    }
}
