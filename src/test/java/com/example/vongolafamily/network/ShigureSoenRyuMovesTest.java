/*
 * Drives a Rain-flame player through the Shigure Soen Ryu sword's key inputs and checks each
 * form's effect on a zombie or on the player. Each test starts from the same reset: rings removed,
 * other entities gone, the player placed, faced and healed, then the Rain flame, Vongola Rain ring
 * and Shigure sword set again through Game.run. Forms are chosen by pick, which presses sneak plus
 * the ring key until the capability reports the wanted form, so every form test depends on that
 * cycling working.
 */
package com.example.vongolafamily.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.capability.IFlame;
import com.example.vongolafamily.entity.ThrownShigureSwordEntity;
import com.example.vongolafamily.item.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/** The Vongola Rain ring's keys: G awakens the bamboo sword, Shift+V picks a Shigure form, V casts it. */
class ShigureSoenRyuMovesTest {

    /**
     * A bare V is a single press; appending a tick count, as in V + " 10", is how these tests keep
     * the key down.
     */
    private static final String V = "key key.vongolafamily.activate_ring_ability";
    private static final String G = "key key.vongolafamily.activate_secondary_ability";

    @BeforeEach
    void rainUserWithShigure() {
        ServerPlayer p = Game.player();
        // Every Curios ring slot is emptied, so a ring left by an earlier test cannot sit beside
        // the one equipped below.
        for (SlotResult r : CuriosApi.getCuriosHelper().findCurios(p, "ring")) r.stack().m_41764_(0);
        p.f_19853_.getAllEntities().stream().filter(e -> e != p).forEach(Entity::m_146870_);
        // Removing this effect here means Rolling Rain's later check that the player has it shows
        // the form granted it.
        p.m_21195_(MobEffects.f_19606_);
        p.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        // Movement checks are measured from z 0.5: Axle Rain's z above 1.5 means a dash of over a
        // block, and Splashing Rain's z below 0 a leap back of over half a block.
        p.m_6034_(0.5, 64, 0.5);
        p.m_146922_(0);
        p.m_146926_(0);
        // Full health of 20 is the base for Rainy Every 10 Days: still 20 after an evaded 4-point
        // hit, and 16 once the hold has ended.
        p.m_21153_(20);
        Game.data().m_128473_("vongolafamily_shigure_form_next_tick");
        Game.run("/flame set rain", "equip ring vongolafamily:vongola_ring_rain",
                "hold vongolafamily:shigure_soen_ryu_sword", "tick");
    }

    private static IFlame flame() {
        return Game.player().getCapability(FlameCapability.FLAME_CAPABILITY).orElse(null);
    }

    /** Shift+V until the form is picked, as the player would. */
    private static void pick(IFlame.ShigureForm form) {
        Game.run("sneak on");
        // Sneak stays on for the whole loop, so each V counts as Shift+V; after nine presses the
        // loop stops, and the assertEquals below fails if the form was not reached.
        for (int i = 0; i < 9 && flame().getShigureForm() != form; i++) Game.run(V, "tick");
        Game.run("sneak off");
        assertEquals(form, flame().getShigureForm());
    }

    private static LivingEntity zombie(int distance) {
        return (LivingEntity) Game.spawn("zombie", distance);
    }

    @Test
    void gAwakensTheBambooSwordOnlyWithTheRainRing() {
        for (SlotResult r : CuriosApi.getCuriosHelper().findCurios(Game.player(), "ring")) r.stack().m_41764_(0);
        String out = Game.say("hold vongolafamily:bamboo_sword", G, "tick");
        assertTrue(out.contains("Rain Vongola Ring required."), out);
        assertTrue(Game.player().m_21205_().m_150930_(ModItems.BAMBOO_SWORD.get()));

        Game.run("equip ring vongolafamily:vongola_ring_rain", G, "tick");
        assertTrue(Game.player().m_21205_().m_150930_(ModItems.SHIGURE_SOEN_RYU_SWORD.get()));
    }

    @Test
    void axleRainDashesIntoTheMobThenWaitsForItsCooldown() {
        pick(IFlame.ShigureForm.AXLE_RAIN);
        LivingEntity zombie = zombie(3);
        Game.run(V, "tick");
        // One press and one tick are enough: the zombie three away must lose health and the player
        // must end past z 1.5.
        assertTrue(zombie.m_21223_() < 20, "hit: " + zombie.m_21223_());
        assertTrue(Game.player().m_20189_() > 1.5, "dashed to z " + Game.player().m_20189_());

        // A second press straight after is refused; only the text "s cooldown" is matched, so the
        // seconds shown are not pinned.
        String out = Game.say(V, "tick");
        assertTrue(out.contains("s cooldown"), out);
    }

    @Test
    void formsNeedTheShigureSwordInHand() {
        pick(IFlame.ShigureForm.AXLE_RAIN);
        LivingEntity zombie = zombie(3);
        String out = Game.say("hold vongolafamily:bamboo_sword", V, "tick");
        assertTrue(out.contains("Hold the Shigure Soen Ryu sword"), out);
        assertEquals(20, zombie.m_21223_());
    }

    @Test
    void rollingRainShieldsThePlayerAndRollsTheMobBack() {
        pick(IFlame.ShigureForm.ROLLING_RAIN);
        LivingEntity zombie = zombie(2);
        double z = zombie.m_20189_();
        // The three extra ticks give the push time to move the zombie more than 0.3 blocks past
        // its spawn z.
        Game.run(V, "tick", "tick 3");
        assertTrue(Game.player().m_21023_(MobEffects.f_19606_));
        assertTrue(zombie.m_20189_() > z + 0.3, "pushed from " + z + " to " + zombie.m_20189_());
    }

    @Test
    void lastMinuteRainKicksTheSwordIntoTheMob() {
        pick(IFlame.ShigureForm.LAST_MINUTE_RAIN);
        LivingEntity zombie = zombie(6);
        Game.run(V, "tick");
        assertTrue(Game.player().f_19853_.getAllEntities().stream().anyMatch(e -> e instanceof ThrownShigureSwordEntity));
        Game.run("tick 10");
        assertTrue(zombie.m_21223_() < 20, "hit: " + zombie.m_21223_());
    }

    @Test
    void rainyTenDaysHeldEvadesMeleeUntilReleased() {
        pick(IFlame.ShigureForm.RAINY_EVERY_10_DAYS);
        LivingEntity zombie = zombie(2);
        ((Mob) zombie).m_21557_(true); // it strikes on cue below, not before the hold
        ServerPlayer p = Game.player();
        Game.run(V + " 10");
        p.m_6469_(DamageSource.m_19370_(zombie), 4);
        assertEquals(20, p.m_21223_());

        // This tick releases the key held for ten ticks above, which clears the stored hold flag,
        // and the same 4-point hit then lands.
        Game.run("tick");
        assertFalse(Game.data().m_128471_("vongolafamily_rainy10_hold"));
        p.m_6469_(DamageSource.m_19370_(zombie), 4);
        assertEquals(16, p.m_21223_());
    }

    @Test
    void theHeartbeatWithoutTheRainFlagEndsTheEvasionWhileVIsStillDown() {
        pick(IFlame.ShigureForm.RAINY_EVERY_10_DAYS);
        Game.run(V + " 10");
        assertTrue(Game.data().m_128471_("vongolafamily_rainy10_hold"));
        // Swapping to another ring while V stays down for two more ticks clears the hold flag with
        // no release.
        Game.run("equip ring vongolafamily:mare_ring_rain", V + " 2");
        assertFalse(Game.data().m_128471_("vongolafamily_rainy10_hold"));
    }

    @Test
    void earlySummerRainStrikesOneAndAHalfSecondsLater() {
        pick(IFlame.ShigureForm.EARLY_SUMMER_RAIN);
        LivingEntity zombie = zombie(2);
        // After the press and 21 ticks the zombie is untouched; by 36 ticks the strike has landed
        // for exactly 10 of its 20 health, bracketing the 30 ticks of a second and a half.
        Game.run(V, "tick", "tick 20");
        assertEquals(20, zombie.m_21223_());
        Game.run("tick 15");
        assertEquals(10, zombie.m_21223_(), 0.01);
    }

    @Test
    void splashingRainHitsCloseMobsAndLeapsBack() {
        pick(IFlame.ShigureForm.SPLASHING_RAIN);
        LivingEntity zombie = zombie(2);
        Game.run(V, "tick", "tick 3");
        assertTrue(zombie.m_21223_() < 20, "hit: " + zombie.m_21223_());
        assertTrue(Game.player().m_20189_() < 0.0, "leapt back to z " + Game.player().m_20189_());
    }

    @Test
    void pouringRainCutsAndLiftsTheMobAhead() {
        pick(IFlame.ShigureForm.POURING_RAIN);
        LivingEntity zombie = zombie(2);
        Game.run(V, "tick");
        assertTrue(zombie.m_21223_() < 20, "hit: " + zombie.m_21223_());
        assertTrue(zombie.m_20184_().f_82480_ > 0.3, "lifted: " + zombie.m_20184_());
    }

    @Test
    void mirroringRainAppearsBehindTheMobAndStrikes() {
        pick(IFlame.ShigureForm.MIRRORING_RAIN);
        LivingEntity zombie = zombie(4);
        Game.run(V, "tick");
        assertTrue(zombie.m_21223_() < 20, "hit: " + zombie.m_21223_());
        // Being behind is judged along z alone: the player must end with a larger z than the
        // zombie.
        assertTrue(Game.player().m_20189_() > zombie.m_20189_(), "behind at z " + Game.player().m_20189_());
    }
}
