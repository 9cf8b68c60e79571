/*
 * Exercises each weapon-box companion's hooks in a live game: a landed hit, the owner's use click
 * and per-tick behaviour. clear() runs before every test; it removes all other entities and puts
 * the player back at a fixed spot and facing, with an empty main hand and 20 health. owned()
 * spawns a companion at a distance and ties it to the player. lookAt() aims the player so the
 * scripted use and attack commands land on the intended entity. Each test mixes direct hook calls
 * with Game.run and Game.say scripts, then checks health, attributes and chat output.
 */
package com.example.vongolafamily.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.effect.DisintegrationHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The weapon-box companions' own hooks (hits, owner clicks, ticks). */
class BoxCompanionEntityTest {

    @BeforeEach
    void clear() {
        ServerPlayer p = Game.player();
        // Removes every entity but the player, so companions and mobs left from an earlier test
        // cannot interfere.
        p.f_19853_.getAllEntities().stream().filter(e -> e != p).forEach(Entity::m_146870_);
        p.stopRiding();
        p.m_6034_(0.5, 64, 0.5);
        p.m_146922_(0);
        p.m_146926_(0);
        p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        p.m_21195_(MobEffects.f_19605_);
        p.m_21153_(20);
        p.m_150110_().f_35937_ = false;
        Game.run("sneak off", "tick");
    }

    /**
     * Generic over the companion type so callers get their concrete class without a cast. The
     * unchecked cast is erased, so a wrong id surfaces as a ClassCastException at the caller's
     * assignment.
     */
    private static <T extends TamableAnimal> T owned(String id, int distance) {
        @SuppressWarnings("unchecked")
        T pet = (T) Game.spawn("vongolafamily:" + id, distance);
        pet.m_21828_(Game.player());
        return pet;
    }

    private static LivingEntity zombie(int distance) {
        return (LivingEntity) Game.spawn("zombie", distance);
    }

    /** Turns the player to look at the middle of the entity. */
    private static void lookAt(Entity e) {
        ServerPlayer p = Game.player();
        // d runs from the player's eye point to the entity's mid-height point, as the method's own
        // comment asks.
        Vec3 d = e.m_20182_().m_82520_(0, e.m_20206_() / 2, 0).m_82546_(p.m_146892_());
        // Yaw is atan2(-x, z) in degrees. A target straight along +z gives 0, and one along +x
        // gives atan2(-1, 0) = -90.
        p.m_146922_((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)));
        // Pitch is the negated elevation angle. A target above the eye gives a positive atan2 and
        // therefore a negative pitch.
        p.m_146926_((float) Math.toDegrees(-Math.atan2(d.f_82480_, Math.hypot(d.f_82479_, d.f_82481_))));
        p.f_19859_ = p.m_146908_();
        p.f_19860_ = p.m_146909_();
    }

    @Test
    void natsusLandedHitFreezesTheTarget() {
        NatsuEntity natsu = owned("natsu", 2);
        Mob zombie = (Mob) zombie(3);
        // The hit hook is called directly. The target must lose health and lose its AI at once,
        // and 21 ticks later the AI must be back, so the freeze lasts no more than 20 ticks.
        assertTrue(natsu.m_7327_(zombie));
        assertTrue(zombie.m_21223_() < 20F);
        assertTrue(zombie.m_21525_(), "no AI while frozen");
        Game.run("tick 21");
        assertFalse(zombie.m_21525_(), "thawed after 20 ticks");
    }

    @Test
    void urisOwnerFeedsItABoostThatSpeedsItAndHitsHarder() {
        UriEntity uri = owned("uri", 2);
        lookAt(uri);
        String out = Game.say("use");
        assertTrue(out.contains("You've fed Uri some flames from your ring"), out);
        Game.run("tick");
        // Speed is 0.34 × 1.35 while the boost runs. After 600 ticks it is back to 0.34, and a
        // further use reports the 120 s cooldown instead.
        assertEquals(0.34 * 1.35, uri.m_21133_(Attributes.f_22279_), 1e-6);
        out = Game.say("use");
        assertTrue(out.contains("Uri's Storm Flame boost is already active!"), out);

        LivingEntity villager = (LivingEntity) Game.spawn("villager", 3);
        assertTrue(uri.m_7327_(villager));
        // One boosted hit leaves exactly one disintegration stack on the villager.
        assertEquals(1, DisintegrationHandler.getStacks(villager));

        Game.run("tick 600");
        assertEquals(0.34, uri.m_21133_(Attributes.f_22279_), 1e-6);
        out = Game.say("use");
        assertTrue(out.contains("Uri's boost cooldown: 120s"), out);
    }

    @Test
    void rollHurtsItsOwnerThenBlastsMonstersAroundAndRests() {
        RollEntity roll = owned("roll", 2);
        LivingEntity zombie = zombie(5);
        ((Mob) zombie).m_21557_(true); // it would fight back and push Roll out of reach
        LivingEntity villager = (LivingEntity) Game.spawn("villager", 6);
        lookAt(roll);
        // A sneaking use is the click that makes Roll hurt its owner, taking the player from 20 to
        // 19 health.
        String out = Game.say("sneak on", "use");
        assertTrue(out.contains("Roll is terribly upset that it hurt its owner"), out);
        assertEquals(19F, Game.player().m_21223_(), 0.01F);
        // 70 ticks cover the blast. The zombie loses at least 15 while the villager loses nothing,
        // so only the monster is struck.
        Game.run("tick 70");
        assertTrue(zombie.m_21223_() <= 20F - 15F, "16 to the zombie: " + zombie.m_21223_());
        assertEquals(20F, villager.m_21223_(), 0.01F);
        assertFalse(roll.m_7327_(zombie), "no melee while exhausted");
        // The player is stopped, put back at the start and re-aimed, so the next use lands on Roll
        // again from a known spot.
        Game.player().m_20256_(Vec3.f_82478_);
        Game.player().m_6034_(0.5, 64, 0.5);
        Game.run("tick");
        lookAt(roll);
        out = Game.say("use");
        assertTrue(out.contains("Roll is still recovering its Cloud Flames ("), out);
    }

    @Test
    void gyudonIsTamedByACreativePlayerRiddenByItsOwnerAndTramples() {
        ServerPlayer p = Game.player();
        GyudonEntity gyudon = (GyudonEntity) Game.spawn("vongolafamily:gyudon", 3);
        gyudon.m_146922_(0);
        lookAt(gyudon);
        // With this flag set on the player, the first use tames Gyudon and the second mounts the
        // player on it.
        p.m_150110_().f_35937_ = true;
        Game.run("use");
        assertTrue(gyudon.m_21830_(p));
        Game.run("use");
        assertSame(p, gyudon.m_146895_());

        LivingEntity zombie = zombie(7);
        p.m_146922_(0);
        // Walks one step at a time, stopping at 30 steps or as soon as the zombie has taken any
        // damage, whichever comes first.
        for (int i = 0; i < 30 && zombie.m_21223_() == 20F; i++) {
            Game.run("walk 1");
        }
        // Gyudon must have carried the player past z 4 toward the zombie, which was spawned 7
        // ahead.
        assertTrue(gyudon.m_20189_() > 4.0, "rode forward to z " + gyudon.m_20189_());
        assertTrue(zombie.m_21223_() < 20F, "trampled");
    }

    @Test
    void kangaryusSunPulseRegeneratesItsOwnerThenCoolsDown() {
        KangaryuEntity kangaryu = owned("kangaryu", 2);
        lookAt(kangaryu);
        Game.run("use");
        assertNotNull(Game.player().m_21124_(MobEffects.f_19605_));
        assertNotNull(kangaryu.m_21124_(MobEffects.f_19605_));
        String out = Game.say("tick", "use");
        // One tick later, a second use reports the 45 s cooldown instead of pulsing again.
        assertTrue(out.contains("Sun Flame Pulse ready in 45s."), out);
    }

    @Test
    void jirosOwnerSitsItDownAndASittingJiroDoesNotBite() {
        JiroEntity jiro = owned("jiro", 2);
        jiro.m_21557_(true); // its bite hook alone: its goals would bite first and leave the zombie hurt-immune
        LivingEntity zombie = zombie(3);
        lookAt(jiro);
        Game.run("use");
        // Each use toggles sitting. The bite hook refuses while Jiro is seated and succeeds once
        // it stands again.
        assertTrue(jiro.m_21827_());
        assertFalse(jiro.m_7327_(zombie));
        Game.run("use");
        assertFalse(jiro.m_21827_());
        assertTrue(jiro.m_7327_(zombie));
    }

    @Test
    void kojiroCirclesHighAboveItsOwnerAndItsRainSlowsMonstersNearby() {
        KojiroEntity kojiro = owned("kojiro", 2);
        LivingEntity zombie = zombie(4);
        Game.run("tick 40");
        // After 40 ticks Kojiro must be above y 75, well over the player at y 64.
        assertTrue(kojiro.m_20186_() > 75, "up at " + kojiro.m_20186_());
        // The zombie's 0.23 speed is cut by 5% while the owner's 0.1 is left alone. Removing
        // Kojiro restores 0.23 within 5 ticks.
        assertEquals(0.23 * 0.95, zombie.m_21133_(Attributes.f_22279_), 1e-6);
        assertEquals(0.1, Game.player().m_21133_(Attributes.f_22279_), 1e-6, "not its owner");
        kojiro.m_146870_();
        Game.run("tick 5");
        assertEquals(0.23, zombie.m_21133_(Attributes.f_22279_), 1e-6);
    }

    @Test
    void mukurowlTakesOnWhatItsOwnerHitsAndDrawsItOntoDecoys() {
        MukurowlEntity owl = owned("mukurowl", 1);
        Mob zombie = (Mob) zombie(2);
        zombie.m_21557_(true); // its own goals would turn it on each one that hits it
        // The zombie targets the player first, so a later switch to a decoy shows up as a change.
        zombie.m_6710_(Game.player());
        lookAt(zombie);
        Game.run("attack", "tick");
        List<MukurowlDecoyEntity> decoys = Game.player().f_19853_.getAllEntities().stream()
                .filter(MukurowlDecoyEntity.class::isInstance).map(MukurowlDecoyEntity.class::cast).toList();
        // The owner's attack on the zombie brings out exactly three decoys.
        assertEquals(3, decoys.size());
        assertTrue(zombie.m_5448_() instanceof MukurowlDecoyEntity, "redirected to a decoy");
        Game.run("tick 20");
        assertNotNull(zombie.m_21124_(MobEffects.f_19613_), "the owl's strike weakens");

        // A single point of mob damage removes a decoy. Removing the owl then leaves every
        // remaining decoy removed as well.
        assertTrue(decoys.get(0).m_6469_(net.minecraft.world.damagesource.DamageSource.m_19370_(zombie), 1F));
        assertTrue(decoys.get(0).m_213877_(), "a decoy goes at one hit");
        owl.m_146870_();
        assertTrue(decoys.stream().allMatch(Entity::m_213877_), "the owl takes its decoys with it");
    }
}
