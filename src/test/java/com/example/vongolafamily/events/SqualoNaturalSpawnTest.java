/*
 * Checks that rain, a river biome and a natural spawn are all needed before a zombie can come as
 * Squalo. squalos counts Squalo entities in the player's box grown by 64, and spawnTimes repeats
 * one console line.
 */
package com.example.vongolafamily.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.entity.SqualoEntity;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** A zombie spawned naturally in a river biome in the rain may come as Squalo instead (a 20% chance each). */
class SqualoNaturalSpawnTest {

    private static int squalos() {
        ServerPlayer p = Game.player();
        return p.f_19853_.m_45976_(SqualoEntity.class, p.m_20191_().m_82400_(64)).size();
    }

    private static void spawnTimes(int times, String line) {
        for (int i = 0; i < times; i++) {
            Game.run(line);
        }
    }

    @Test
    void aNaturalZombieInARainyRiverMayComeAsSqualo() {
        Game.run("/weather rain");
        // Thirty natural spawns before the biome changes and thirty non-natural spawns after it
        // must give no Squalo.
        spawnTimes(30, "spawn minecraft:zombie 2 natural");
        Game.run("biome minecraft:river");
        spawnTimes(30, "spawn minecraft:zombie 2");
        assertEquals(0, squalos(), "not on the plains, nor from a spawn egg");

        String out = "";
        // The loop runs up to 80 natural spawns and stops at the first Squalo. At the 20% in the
        // class comment, all 80 fail with chance 0.8^80, about 1.8 in 100 million.
        for (int i = 0; i < 80 && squalos() == 0; i++) {
            out = Game.say("spawn minecraft:zombie 2 natural");
        }
        assertEquals(1, squalos());
        // out holds only the last spawn's output, the one that made the Squalo, where the zombie
        // itself is reported as not joining the level.
        assertTrue(out.contains("[failure] the minecraft:zombie did not join the level"), out);
    }
}
