/*
 * Covers the Tempesta Core: the Storm trial it starts when used while looking down, and how
 * monster kills charge it. candidate resets the vongolafamily_storm_inherited entry and sets the
 * flame, ring, held core and charge. cyclones counts trial cyclones in a fixed box from 0,0,0 to
 * 40,120,40, which holds the 20.5, 20.5 start that candidate places. The tests use the core,
 * advance ticks and read chat, health, charge and chamber state.
 */
package com.example.vongolafamily.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.entity.inherited.storm.StormInheritanceCycloneEntity;
import com.example.vongolafamily.item.custom.TempestaCoreItem;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class StormTrialTest {

    /** A Storm user wearing the Vongola Storm ring, holding a Tempesta Core charged to the given value. */
    private static ServerPlayer candidate(int charge) {
        ServerPlayer player = Rituals.freshAt(20.5, 20.5);
        Game.data().m_128379_("vongolafamily_storm_inherited", false);
        Game.run("/flame set storm", "equip ring vongolafamily:vongola_ring_storm", "hold vongolafamily:tempesta_core",
                "/tempestacore set " + charge);
        return player;
    }

    private static int cyclones() {
        // The box is fixed in world coordinates, not around the player, so moving the player away
        // does not move the area counted.
        return Game.player().f_19853_.m_45976_(StormInheritanceCycloneEntity.class, new AABB(0, 0, 0, 40, 120, 40)).size();
    }

    @Test
    void survivingTheCycloneToOneHealthStartsTheStormInheritance() {
        // A charge of 50 is accepted, while 49 is refused in theCoreRefusesUnreadyCandidates.
        ServerPlayer player = candidate(50);
        Rituals.lookDown();
        String out = Game.say("use");
        assertTrue(out.contains("[chat] I must survive the Storm Flames at all cost."), out);
        // Starting the trial spends the whole charge, 50 down to 0, and spawns exactly one
        // cyclone.
        assertEquals(0, TempestaCoreItem.getCharge(player.m_21205_()));
        assertEquals(1, cyclones());

        Game.run("tick 100");
        // After 100 ticks the player must be hurt but still above one health, strictly between 1
        // and 20.
        assertTrue(player.m_21223_() > 1.0F && player.m_21223_() < 20.0F, "health " + player.m_21223_());
        // 70 more ticks, 170 in all, end the trial with acceptance.
        out = Game.say("tick 70");
        assertTrue(out.contains("The Storm Flames have accepted your resolve."), out);
        assertTrue(Rituals.inChamber());
    }

    @Test
    void leavingTheStormFailsTheTrial() {
        ServerPlayer player = candidate(50);
        Rituals.lookDown();
        Game.run("use", "tick 5");
        // Moving 10 blocks along x five ticks into the trial makes the next single tick fail it
        // and remove the cyclone.
        player.m_6021_(player.m_20185_() + 10.0D, player.m_20186_(), player.m_20189_());
        String out = Game.say("tick");
        assertTrue(out.contains("[chat] You are not worthy yet."), out);
        assertEquals(0, cyclones());
    }

    @Test
    void theCoreRefusesUnreadyCandidates() {
        candidate(49);
        Rituals.lookDown();
        assertTrue(Game.say("use").contains("The Tempesta Core has not yet reached full resonance."));
        // The charge is raised to 50 so that the second refusal comes from the flame check, not
        // the charge check.
        Game.run("/tempestacore set 50", "/flame set rain");
        assertTrue(Game.say("use").contains("The Tempesta Core does not respond to your flame."));
        candidate(50);
        Rituals.lookDown();
        Game.data().m_128379_("vongolafamily_storm_inherited", true);
        assertTrue(Game.say("use").contains("You have already inherited the Vongola Storm Flame."));
        // A refused use leaves the charge of 50 and spawns no cyclone.
        assertEquals(50, TempestaCoreItem.getCharge(Game.player().m_21205_()));
        assertEquals(0, cyclones());
    }

    /**
     * Spawns a zombie at 0.5 health so one attack kills it, then runs 25 ticks. Only the attack
     * line's output is returned.
     */
    private static String killZombie() {
        LivingEntity zombie = (LivingEntity) Game.spawn("minecraft:zombie", 2);
        zombie.m_21153_(0.5F);
        String out = Game.say("attack");
        Game.run("tick 25");
        return out;
    }

    @Test
    void monsterKillsByAStormUserChargeTheCore() {
        ServerPlayer player = candidate(9);
        String out = killZombie();
        // A charge of 9 plus one kill gives 10, shown against the maximum of 50.
        assertTrue(out.contains("[actionbar] Storm Resonance: 10 / 50"), out);
        assertEquals(10, TempestaCoreItem.getCharge(player.m_21205_()));

        // From 49, one kill reaches 50 and reports the core full.
        Game.run("/tempestacore set 49");
        out = killZombie();
        assertTrue(out.contains("The Tempesta Core is fully charged."), out);
        assertEquals(50, TempestaCoreItem.getCharge(player.m_21205_()));
    }

    @Test
    void otherFlamesAndOtherVictimsDoNotCharge() {
        ServerPlayer player = candidate(5);
        // A villager killed by a Storm user, then a zombie killed under the Cloud flame, both
        // leave the charge at 5. The villager's death is asserted so the kill is known to have
        // happened.
        LivingEntity villager = (LivingEntity) Game.spawn("minecraft:villager", 2);
        villager.m_21153_(0.5F);
        Game.run("attack");
        assertTrue(villager.m_21224_());
        Game.run("/flame set cloud");
        killZombie();
        assertEquals(5, TempestaCoreItem.getCharge(player.m_21205_()));
    }
}
