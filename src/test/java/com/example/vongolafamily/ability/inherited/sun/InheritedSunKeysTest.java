/*
 * Drives a server player through text commands, key presses and ticks run by the Game helper, and
 * checks the Inherited Sun ring with True Handwraps against cell costs, cooldowns and passives.
 * The shared setup resets the player, removes every other entity, and deletes the Sun cooldown,
 * guard, break and vow entries from the player's data. It then equips both items and sets cells to
 * 100, so each test reads an ability's cost as a drop from 100. cells() reads the live count
 * through InheritedSunCells, and the 0.5 tolerances absorb regrowth during the ticks a test runs.
 */
package com.example.vongolafamily.ability.inherited.sun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/** Inherited Sun (ring + True Handwraps): V Max Cannon, Shift+V Sunshine Counter, G Max Straight, Shift+G Maximum Break; cells and passives. */
class InheritedSunKeysTest {

    /**
     * V and G are sent to Game.run as key commands naming the two ability keybindings; Shift
     * variants wrap them in "sneak on" and "sneak off".
     */
    private static final String V = "key key.vongolafamily.activate_ring_ability";
    private static final String G = "key key.vongolafamily.activate_secondary_ability";

    @BeforeEach
    void sunHeirWithFullCells() {
        ServerPlayer p = Game.player();
        for (String slot : List.of("ring", "gloves")) {
            // Emptying every ring and gloves stack first keeps an item left by an earlier test
            // from staying equipped beside the ones equipped below.
            for (SlotResult r : CuriosApi.getCuriosHelper().findCurios(p, slot)) r.stack().m_41764_(0);
        }
        // Removing all other entities keeps zombies from earlier tests out of the beam, dash and
        // counter ranges.
        p.f_19853_.getAllEntities().stream().filter(e -> e != p).forEach(Entity::m_146870_);
        // A fixed spot, zero motion and zero yaw and pitch give every test the same facing, so
        // spawn distances and the dash's z reading are measured from z 0.5.
        p.m_6034_(0.5, 64, 0.5);
        p.m_20256_(Vec3.f_82478_);
        p.m_146922_(0);
        p.m_146926_(0);
        // Health 20 with no absorption is the baseline the guard test compares against and the vow
        // test subtracts from.
        p.m_21153_(20);
        p.m_7911_(0);
        // These entries hold cooldown ends, guard and break timers and pending vow absorption;
        // leaving them would let one test's state refuse or change another's press.
        for (String k : List.of("vongolafamily_sunshine_counter_cooldown_end", "vongolafamily_max_straight_cooldown",
                "vongolafamily_maximum_break_cooldown", "vongolafamily_sunshine_counter_guard_end", "vongolafamily_maximum_break_end",
                "InheritedSunVowAbsorption", "InheritedSunVowPending", "InheritedSunVowPreviousTotal", "InheritedSunVowTicksLeft")) {
            Game.data().m_128473_(k);
        }
        // Cells are set last, after 25 ticks with the gear on, so every test starts from exactly
        // 100.
        Game.run("sneak off", "/flame set Sun", "/vongola setInheritance Sun true",
                "equip ring vongolafamily:inherited_sun_ring", "equip gloves vongolafamily:true_handwraps",
                "tick 25", "/inheritedcells set 100");
    }

    private static float cells() {
        return InheritedSunCells.get(Game.player());
    }

    @Test
    void vChargesTheMaxCannonForTenTicksThenHitsTheMobAhead() {
        // The zombie spawns 4 blocks ahead of the player.
        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 4);
        Game.run(V, "tick 8");
        // After 8 of the 10 charge ticks the 10-cell cost is already paid (100 to 90), while the
        // zombie still has all 20 health because the beam has not fired.
        assertEquals(90, cells(), 0.5);
        assertEquals(20, zombie.m_21223_());
        // Ticks 9 and 10 finish the charge, and the beam reaches the zombie.
        Game.run("tick 2");
        assertTrue(zombie.m_21223_() < 20, "beam hit: " + zombie.m_21223_());

        // The next shot waits 20 ticks from the last request.
        Game.run(V, "tick 2");
        // The refused second press spends nothing, so cells stay at 90.
        assertEquals(90, cells(), 0.5);
        // Setting cells to 9 and waiting 10 more ticks makes the cell check, not the wait, refuse
        // the press: 9 is one short of the 10 required.
        String out = Game.say("/inheritedcells set 9", "tick 10", V, "tick 2");
        assertTrue(out.contains("Not enough Inherited Sun Cells! (10 required)"), out);
    }

    @Test
    void shiftVGuardsAndAnswersTheNextMobHit() {
        ServerPlayer p = Game.player();
        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 2);
        // Sneak is held only around the V press, which makes it Shift+V; the Sunshine Counter
        // costs 25 cells, 100 to 75.
        Game.run("sneak on", V, "sneak off", "tick 2");
        assertEquals(75, cells(), 0.5);
        // A 6-damage hit from the zombie while guarded leaves health at 20, and the counter both
        // hurts the zombie and gives it the effect checked below.
        p.m_6469_(DamageSource.m_19370_(zombie), 6.0F);
        assertEquals(20, p.m_21223_());
        assertTrue(zombie.m_21223_() < 20 && zombie.m_21023_(MobEffects.f_19610_));

        // A second Shift+V right after is refused with the 15-second cooldown message.
        String out = Game.say("sneak on", V, "sneak off", "tick 2");
        assertTrue(out.contains("Sunshine Counter: 15s cooldown"), out);
    }

    @Test
    void gDashesForwardPunchingWhatIsInThePath() {
        // The zombie stands 3 blocks ahead, in the dash's path.
        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 3);
        String out = Game.say(G, "tick 6");
        assertTrue(out.contains("MAX STRAIGHT!"), out);
        // Max Straight costs 20 cells, 100 to 80.
        assertEquals(80, cells(), 0.5);
        // Ending past z 6 means the dash carried the player more than 5.5 blocks from z 0.5,
        // through the zombie's spot.
        assertTrue(Game.player().m_20189_() > 6, "dashed to z " + Game.player().m_20189_());
        float afterPunch = zombie.m_21223_();
        assertTrue(afterPunch < 20, "punched");
        // The zombie loses more health in the 25 ticks after the punch, so the hit leaves a burn
        // that keeps hurting.
        Game.run("tick 25");
        assertTrue(zombie.m_21223_() < afterPunch, "burn pulse");
    }

    @Test
    void shiftGSpendsAllCellsOnMaximumBreak() {
        ServerPlayer p = Game.player();
        Game.run("sneak on", G, "sneak off", "tick 2");
        // Maximum Break spends all 100 cells and leaves 0.
        assertEquals(0, cells(), 0.5);
        assertTrue(p.m_21023_(MobEffects.f_19605_));
        // The break is detected by the attribute modifier with this UUID, so other modifiers on
        // the same attribute do not count.
        assertNotNull(p.m_21051_(Attributes.f_22279_).m_22111_(UUID.fromString("a62bcde4-63d5-4765-9d82-b9e34cbf0d13")));
        // Bare-fisted hits now slow the target; a second Shift+G while active does nothing.
        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 2);
        Game.run("attack");
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
        // Refilling to 100 before the second Shift+G makes any spend visible; cells still at 100
        // show the press was ignored.
        Game.run("/inheritedcells set 100", "sneak on", G, "sneak off", "tick 2");
        assertEquals(100, cells(), 0.5);
    }

    @Test
    void cellsRegrowAndSunlightQuickensTheWearer() {
        ServerPlayer p = Game.player();
        Game.run("/inheritedcells set 50", "tick 40");
        // From 50, 40 ticks of regrowth must land between 50.9 and 51.4, which pins the rate near
        // 1 cell per 40 ticks.
        assertTrue(cells() > 50.9F && cells() < 51.4F, "regrown: " + cells());
        // The sunlight passive uses a different modifier UUID on the same attribute as Maximum
        // Break.
        assertNotNull(p.m_21051_(Attributes.f_22279_).m_22111_(UUID.fromString("be82e45e-5328-447c-93c2-59f8e60748f0")));
    }

    @Test
    void aQuarterOfEachHitReturnsAsAbsorptionOverThreeSeconds() {
        ServerPlayer p = Game.player();
        Mob zombie = (Mob) Game.spawn("zombie", 2);
        zombie.m_21557_(true); // only the one hit below
        p.m_6469_(DamageSource.m_19370_(zombie), 8.0F);
        // The 8-damage hit leaves health at 14 of 20.
        assertEquals(14, p.m_21223_(), 0.01);
        Game.run("tick 61");
        // A quarter of the 8 damage is 2, and after 61 ticks, one past three seconds, all of it
        // has been returned as absorption.
        assertEquals(2, p.m_6103_(), 0.01);
    }
}
