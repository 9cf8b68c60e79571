/*
 * Tests the pill that awakens a Dying Will flame. The rolled type must reach the server
 * capability, the client data, the client player's capability and the saved state, and must then
 * outlive death together with inheritance entries. serverFlame and clientFlame read the type from
 * the server and client players' capabilities, giving null when the capability is absent.
 */
package com.example.vongolafamily.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.client.ClientFlameData;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

class DyingWillAwakeningPillTest {

    private static String serverFlame() {
        return Game.player().getCapability(FlameCapability.FLAME_CAPABILITY).map(f -> f.getFlameType()).orElse(null);
    }

    private static String clientFlame() {
        return Minecraft.m_91087_().f_91074_.getCapability(FlameCapability.FLAME_CAPABILITY).map(f -> f.getFlameType()).orElse(null);
    }

    @Test
    void pillAwakensAFlameThatReachesTheClientAndSurvivesDeathWithTheInheritanceFlags() {
        String out = Game.say("/flame set none", "hold vongolafamily:dying_will_awakening_pill", "use");
        String flame = serverFlame();
        // The type is chosen among seven names, so any of them is accepted and every other view is
        // compared to it.
        assertTrue(List.of("Sky", "Storm", "Rain", "Sun", "Lightning", "Cloud", "Mist").contains(flame), flame);
        assertTrue(out.contains("Your Dying Will awakens"), out);
        assertTrue(Game.player().m_21205_().m_41619_(), "the pill is eaten");
        assertEquals(flame, ClientFlameData.getFlameType());
        assertEquals(flame, clientFlame());
        String saved = Game.say("state");
        // The saved state must record the type under vongolafamily:flame_data.
        assertTrue(saved.contains("\"vongolafamily:flame_data\":{FlameType:\"" + flame + "\""), saved);

        // The client forgets what it was told, as a respawned client player does; the respawn sync
        // tells it again.
        ClientFlameData.set("", 0);
        ServerPlayer before = Game.player();
        // Two inheritance entries are set on the dying player so they can be checked on the
        // respawned one.
        before.getPersistentData().m_128379_("vongolafamily_storm_inherited", true);
        before.getPersistentData().m_128405_("vongolafamily_inherited_rain_stance", 2);
        // 1000 damage kills the player, and after the next tick Game.player returns a new object.
        before.m_6469_(DamageSource.f_19317_, 1000.0F);
        Game.run("tick");
        assertTrue(Game.player() != before, "respawned");
        assertEquals(flame, serverFlame());
        assertEquals(flame, ClientFlameData.getFlameType());
        assertTrue(Game.data().m_128471_("vongolafamily_storm_inherited"));
        assertEquals(2, Game.data().m_128451_("vongolafamily_inherited_rain_stance"));
    }

    @Test
    void aBurningFlameKeepsItsTypeAndThePill() {
        String out = Game.say("/flame set storm", "hold vongolafamily:dying_will_awakening_pill", "use");
        assertEquals("Storm", serverFlame());
        // The count stays 1, so the pill is not eaten while a flame already burns.
        assertEquals(1, Game.player().m_21205_().m_41613_());
        assertTrue(out.contains("Your Storm Flame is already awakened."), out);
    }
}
