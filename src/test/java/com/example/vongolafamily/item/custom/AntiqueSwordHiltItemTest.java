/*
 * Tests the Antique Sword Hilt. Curing zombie villagers counts toward six purifications, and after
 * six, with the Rain ring worn, the hilt sends the player to the inheritance dimension and back.
 * fresh clears nearby entities, acts on the hilt's cooldown, sets the purification count, removes
 * the completion and inheritance entries, unequips curios and puts the hilt in hand. count tallies
 * one entity type within 16 blocks.
 */
package com.example.vongolafamily.item.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.item.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;

import org.junit.jupiter.api.Test;

/** The Antique Sword Hilt cures zombie villagers toward six Rain purifications, then opens the Rain inheritance. */
class AntiqueSwordHiltItemTest {

    private static final String CURES = "vongolafamily_rain_purifications";

    private static ServerPlayer fresh(int cures) {
        ServerPlayer p = Game.player();
        p.f_19853_.m_6443_(Entity.class, p.m_20191_().m_82400_(16), e -> e != p).forEach(Entity::m_146870_);
        p.m_36335_().m_41527_(ModItems.ANTIQUE_SWORD_HILT.get());
        CompoundTag data = Game.data();
        data.m_128405_(CURES, cures);
        data.m_128473_("vongolafamily_rain_purifications_complete");
        data.m_128473_("vongolafamily_rain_inherited");
        Game.unequipAll();
        Game.run("tick", "hold vongolafamily:antique_sword_hilt");
        return p;
    }

    private static int count(ServerPlayer p, Class<? extends Entity> type) {
        return p.f_19853_.m_45976_(type, p.m_20191_().m_82400_(16)).size();
    }

    @Test
    void aCureTurnsTheZombieBackCountsItAndCoolsDown() {
        // From 2, one cure makes 3 of 6, the zombie villager becomes a villager, and the hilt's
        // own tag counts 1 healed.
        ServerPlayer p = fresh(2);
        Game.spawn("minecraft:zombie_villager", 2);
        String out = Game.say("use");
        assertTrue(out.contains("[chat] Rain Purifications: 3 / 6"), out);
        assertEquals(0, count(p, ZombieVillager.class));
        assertEquals(1, count(p, Villager.class));
        assertEquals(1, p.m_21205_().m_41783_().m_128451_("vongolafamily_hilt_villagers_healed"));
        assertTrue(p.m_36335_().m_41519_(ModItems.ANTIQUE_SWORD_HILT.get()));
    }

    @Test
    void theSixthCureCompletesThePurificationsAndAsksForTheRing() {
        // From 5, the sixth cure sets the completion entry and asks for the ring.
        ServerPlayer p = fresh(5);
        Game.spawn("minecraft:zombie_villager", 2);
        String out = Game.say("use");
        assertTrue(out.contains("[chat] You have washed away the plague like a true Rain Guardian!"), out);
        assertTrue(out.contains("[chat] Equip the Vongola Rain Ring and use the Antique Sword Hilt to begin your inheritance."), out);
        assertEquals(6, Game.data().m_128451_(CURES));
        assertTrue(Game.data().m_128471_("vongolafamily_rain_purifications_complete"));
    }

    @Test
    void inTheAirItNeedsSixCuresAndTheRainRingThenBeginsTheInheritance() {
        ServerPlayer p = fresh(5);
        // With no zombie villager nearby, use checks progress: 5 cures are refused, and 6 without
        // the ring are refused for the ring.
        assertTrue(Game.say("use").contains("[chat] Purify six zombie villagers first."));
        fresh(6);
        assertTrue(Game.say("use").contains("[chat] Equip the Vongola Rain Ring first."));

        Game.run("equip ring vongolafamily:vongola_ring_rain", "use");
        assertEquals("vongolafamily:vongola_inheritance", Game.player().f_19853_.m_46472_().m_135782_().toString());
        // 240 ticks after entering, the player is back in the overworld with the Rain flag set.
        Game.run("tick 240");
        assertEquals("minecraft:overworld", Game.player().f_19853_.m_46472_().m_135782_().toString());
        assertTrue(Game.data().m_128471_("vongolafamily_rain_inherited"));
        assertTrue(Game.say("use").contains("[chat] You have already inherited the Rain Flame."));
        // Leaves the count at 0 with no flags and no curios once the test ends.
        fresh(0);
    }
}
