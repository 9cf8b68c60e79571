/*
 * Runs /vongola setInheritance, inheritance get, addraid, cloudtrial and forceinheritance through
 * Game.say. It checks the feedback against the player's persistent data, the raid-win statistic,
 * the dimension and the position.
 */
package com.example.vongolafamily.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;

import org.junit.jupiter.api.Test;

class InheritanceCommandTest {

    @Test
    void setInheritanceWritesTheFlagThatGetReads() {
        CompoundTag data = Game.data();
        // The Sky flag, stored under the key with no flame prefix, is removed first, so the true
        // read back must come from this command.
        data.m_128473_("vongolafamily_inherited");
        String out = Game.say("/vongola setInheritance Sky true", "/vongola inheritance sky Dev get");
        assertTrue(out.contains("[feedback] Set Sky inheritance for Dev to true."), out);
        assertTrue(out.contains("[feedback] Dev's Sky Inheritance: TRUE"), out);
        assertTrue(data.m_128471_("vongolafamily_inherited"));

        // Flame names are accepted in any case: Sky, sky and storm all resolve.
        out = Game.say("/vongola setInheritance storm false", "/vongola inheritance storm Dev get");
        assertTrue(out.contains("Dev's Storm Inheritance: FALSE"), out);
        assertTrue(data.m_128441_("vongolafamily_storm_inherited"), "false is stored, not removed");

        out = Game.say("/vongola setInheritance fire true", "/vongola inheritance Fire Dev get");
        // Both the set and the get refuse fire, so the error appears twice. Splitting on two
        // matches gives 3 pieces, hence the minus 1.
        assertEquals(2, out.split("Unknown Flame type").length - 1, out);
        assertTrue(out.contains("'Fire'"), out);
        assertFalse(data.m_128441_("vongolafamily_fire_inherited"));
    }

    @Test
    void addRaidAddsToTheRaidWinStat() {
        ServerPlayer player = Game.player();
        // The raid-win count is read before the commands run, so the expected totals hold whatever
        // value the player starts with.
        int before = player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12950_));
        // addraid 0 is refused by the argument's minimum of 1, so the total rises by 3 + 1 = 4;
        // for an amount of 1 the message uses the singular raid.
        String out = Game.say("/vongola addraid 3", "/vongola addraid 1", "/vongola addraid 0");
        assertTrue(out.contains("Added 3 raids to Dev. Total raids won: " + (before + 3)), out);
        assertTrue(out.contains("Added 1 raid to Dev. Total raids won: " + (before + 4)), out);
        assertTrue(out.contains("[failure] Integer must not be less than 1"), out);
        assertEquals(before + 4, player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12950_)));
    }

    @Test
    void cloudTrialBuildsTheArenaAndTakesThePlayerThere() {
        String out = Game.say("/vongola cloudtrial");
        assertTrue(out.contains("[feedback] Entered Alaude's Void of Solitude (test mode)."), out);
        ServerPlayer player = Game.player();
        // cloudtrial puts the player in the vongola_inheritance dimension at 1000.5, 105, 1000.5,
        // above a solid block at 1000, 100, 1000.
        assertEquals("vongolafamily:vongola_inheritance", player.f_19853_.m_46472_().m_135782_().toString());
        assertEquals(1000.5, player.m_20185_());
        assertEquals(105.0, player.m_20186_());
        assertEquals(1000.5, player.m_20189_());
        assertFalse(player.f_19853_.m_8055_(new BlockPos(1000, 100, 1000)).m_60795_(), "the arena's floor");
        // Moves the player back to 0.5, 64, 0.5 in the level m_129783_() returns, so the player
        // does not stay in the arena.
        player.m_8999_(player.f_8924_.m_129783_(), 0.5, 64.0, 0.5, 0.0F, 0.0F);
    }

    @Test
    void forceInheritanceRefusesAnUnknownFlame() {
        String out = Game.say("/vongola forceinheritance Fire");
        // An unimplemented flame fails before any teleport, leaving the player in the overworld.
        assertTrue(out.contains("[failure] Inheritance scene for Fire has not been implemented yet."), out);
        assertFalse(out.contains("Forced"), out);
        assertEquals("minecraft:overworld", Game.player().f_19853_.m_46472_().m_135782_().toString());
    }
}
