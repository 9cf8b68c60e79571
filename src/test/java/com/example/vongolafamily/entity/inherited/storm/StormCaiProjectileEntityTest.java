/*
 * Fires each inherited C.A.I. shot the way its packet builds it, with the player as owner, and
 * adds it to the level through fire. A few ticks later the test checks damage, Disintegration
 * stacks, effects and blocks. The targets are villagers and zombies that Game.spawn places a set
 * distance ahead. The reset before every test clears other entities and returns the player to one
 * spot, facing and health. The last test saves and reloads every shot type to check that the
 * shooter survives the round trip.
 */
package com.example.vongolafamily.entity.inherited.storm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.effect.DisintegrationHandler;
import com.example.vongolafamily.entity.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Projectile;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The inherited Sistema C.A.I. shots, built as their packets build them (owner, look, speed). */
class StormCaiProjectileEntityTest {

    @BeforeEach
    void clear() {
        ServerPlayer p = Game.player();
        // Clears leftovers from earlier tests, so the only targets are the ones each test spawns.
        p.f_19853_.getAllEntities().stream().filter(e -> e != p).forEach(Entity::m_146870_);
        p.m_6034_(0.5, 64, 0.5);
        p.m_146922_(0);
        p.m_146926_(0);
        p.m_21153_(20);
        Game.run("tick");
    }

    private static LivingEntity villager(int distance) {
        return (LivingEntity) Game.spawn("villager", distance);
    }

    /**
     * Adds an already built shot to the player's level and returns it with its own type, so the
     * test can keep asserting on it.
     */
    private static <T extends Entity> T fire(T shot) {
        Game.player().f_19853_.m_7967_(shot);
        return shot;
    }

    /**
     * Every entity of the given class that passes m_6084_, cast to that class. The rocket test
     * counts these before and after the burst.
     */
    private static <T extends Entity> List<T> all(Class<T> type) {
        return Game.player().f_19853_.getAllEntities().stream().filter(type::isInstance).map(type::cast)
                .filter(Entity::m_6084_).toList();
    }

    @Test
    void theFlameArrowHitsForEightAndTwoStacks() {
        ServerPlayer p = Game.player();
        LivingEntity mob = villager(8);
        Projectile arrow = fire(new InheritedStormFlameArrowEntity(ModEntities.INHERITED_STORM_FLAME_ARROW.get(), p.f_19853_, p));
        Game.run("tick 5");
        // 20 - 8 = 12: one hit for eight on the villager, which also adds two stacks.
        assertEquals(12F, mob.m_21223_(), 0.01F);
        assertEquals(2, DisintegrationHandler.getStacks(mob));
        assertTrue(arrow.m_213877_());
    }

    @Test
    void theTorpedoHitsSlowsAndWeakens() {
        ServerPlayer p = Game.player();
        LivingEntity mob = villager(8);
        fire(new InheritedRainStormTorpedoEntity(ModEntities.INHERITED_RAIN_STORM_TORPEDO.get(), p.f_19853_, p));
        Game.run("tick 5");
        // 20 - 10 leaves 10, with amplifiers 2 and 1 on the two effects and one stack added.
        assertEquals(10F, mob.m_21223_(), 0.01F);
        assertEquals(2, mob.m_21124_(MobEffects.f_19597_).m_19564_());
        assertEquals(1, mob.m_21124_(MobEffects.f_19613_).m_19564_());
        assertEquals(1, DisintegrationHandler.getStacks(mob));
    }

    @Test
    void theStormBlastHitsThenBlowsAHoleInTheGround() {
        ServerPlayer p = Game.player();
        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 8);
        fire(new InheritedStormBlastEntity(ModEntities.INHERITED_STORM_BLAST.get(), p.f_19853_, p));
        Game.run("tick 8");
        // The 1.5 ceiling leaves room for the zombie's armour to reduce the 20 direct damage.
        assertTrue(zombie.m_21223_() < 1.5F, "20 direct through 2 armour: " + zombie.m_21223_());
        assertEquals(2, DisintegrationHandler.getStacks(zombie));
        // BlockPos(0, 63, 8) is under the zombie spawned 8 blocks ahead, one below the player's y
        // of 64.
        assertTrue(p.f_19853_.m_8055_(new BlockPos(0, 63, 8)).m_60795_(), "the block under it is blown away");
    }

    @Test
    void theAccelBulletSpeedsUpAndOnlyEverySecondHitWounds() {
        ServerPlayer p = Game.player();
        LivingEntity mob = villager(30);
        Projectile first = fire(new InheritedSunStormAccelBulletEntity(ModEntities.INHERITED_SUN_STORM_ACCEL_BULLET.get(), p.f_19853_, p));
        Game.run("tick");
        // 3.0 * 1.075 = 3.225 after the first tick, so the bullet starts at 3.0 and gains 7.5%.
        assertEquals(3.0 * 1.075, first.m_20184_().m_82553_(), 1e-6);
        Game.run("tick 10");
        assertTrue(first.m_213877_());
        assertEquals(20F, mob.m_21223_(), "the first hit only marks");
        // A second bullet at the same villager is the one that wounds: 20 - 2 = 18, with one stack
        // added.
        fire(new InheritedSunStormAccelBulletEntity(ModEntities.INHERITED_SUN_STORM_ACCEL_BULLET.get(), p.f_19853_, p));
        Game.run("tick 10");
        assertEquals(18F, mob.m_21223_(), 0.01F);
        assertEquals(1, DisintegrationHandler.getStacks(mob));
    }

    @Test
    void thePropagationRocketBurstsIntoSixMicroRockets() {
        ServerPlayer p = Game.player();
        LivingEntity mob = villager(6);
        fire(new InheritedCloudStormPropagationRocketEntity(ModEntities.INHERITED_CLOUD_STORM_PROPAGATION_ROCKET.get(), p.f_19853_, p));
        Game.run("tick 4");
        assertTrue(mob.m_21223_() < 20F);
        assertTrue(DisintegrationHandler.getStacks(mob) >= 2);
        // Exactly six live instances of the rocket class after four ticks, matching the six micro
        // rockets of the burst. Thirty more ticks later none are left.
        assertEquals(6, all(InheritedCloudStormPropagationRocketEntity.class).size());
        Game.run("tick 30");
        assertTrue(all(InheritedCloudStormPropagationRocketEntity.class).isEmpty());
        assertEquals(20F, p.m_21223_(), "never its owner");
    }

    @Test
    void theTranquilityFieldSlowsThoseInsideAndItsReleaseHitsByStacks() {
        ServerPlayer p = Game.player();
        TranquilityFieldEntity field = (TranquilityFieldEntity) Game.spawn("vongolafamily:tranquility_field", 1);
        field.setFieldOwner(p);
        LivingEntity mob = villager(4);
        // Forty ticks inside the field must give the villager amplifier 2 and one stack, while the
        // owner gets no such effect.
        Game.run("tick 40");
        assertEquals(2, mob.m_21124_(MobEffects.f_19597_).m_19564_());
        assertEquals(null, p.m_21124_(MobEffects.f_19597_), "not its owner");
        assertEquals(1, DisintegrationHandler.getStacks(mob));

        field.stormRelease(p);
        // With one stack the villager takes 12 * 1.1 = 13.2, leaving 20 - 13.2 = 6.8, and the
        // release uses the stack up.
        assertEquals(20F - 12F * 1.1F, mob.m_21223_(), 0.01F);
        assertEquals(0, DisintegrationHandler.getStacks(mob));
        Game.run("tick 12");
        assertTrue(field.m_213877_());
        assertFalse(p.m_21223_() < 20F);
    }

    @Test
    void aTargetThatWalksOutOfTheFieldGetsItsAttackSpeedBack() {
        ServerPlayer p = Game.player();
        double attackSpeed = p.m_21133_(Attributes.f_22283_);
        TranquilityFieldEntity field = (TranquilityFieldEntity) Game.spawn("vongolafamily:tranquility_field", 1);
        // Here the villager owns the field, so the player is the one standing inside it.
        field.setFieldOwner(villager(4));
        Game.run("tick 21");
        // After 21 ticks in the field, attack speed is 60% of the value read before it was
        // spawned.
        assertEquals(attackSpeed * 0.6, p.m_21133_(Attributes.f_22283_), 1e-6);
        // Teleporting to z 40.5 puts the player 40 blocks away, outside the field. One tick is
        // enough for the full value to return.
        Game.run("/tp 0.5 64 40.5", "tick");
        assertEquals(attackSpeed, p.m_21133_(Attributes.f_22283_), 1e-6);
    }

    @Test
    void aReloadedShotKeepsItsShooter() {
        ServerPlayer p = Game.player();
        TranquilityFieldEntity field = new TranquilityFieldEntity(ModEntities.TRANQUILITY_FIELD.get(), p.f_19853_);
        field.setFieldOwner(p);
        for (Projectile shot : List.of(field,
                new InheritedStormFlameArrowEntity(ModEntities.INHERITED_STORM_FLAME_ARROW.get(), p.f_19853_, p),
                new InheritedRainStormTorpedoEntity(ModEntities.INHERITED_RAIN_STORM_TORPEDO.get(), p.f_19853_, p),
                new InheritedStormBlastEntity(ModEntities.INHERITED_STORM_BLAST.get(), p.f_19853_, p),
                new InheritedSunStormAccelBulletEntity(ModEntities.INHERITED_SUN_STORM_ACCEL_BULLET.get(), p.f_19853_, p),
                new InheritedCloudStormPropagationRocketEntity(ModEntities.INHERITED_CLOUD_STORM_PROPAGATION_ROCKET.get(), p.f_19853_, p))) {
            // A new entity of the same type loads the shot's saved tag, so only what the tag
            // carries survives. The class name labels any failure.
            Projectile reloaded = (Projectile) shot.m_6095_().m_20615_(p.f_19853_);
            reloaded.load(shot.saveWithoutId(new CompoundTag()));
            assertEquals(p, reloaded.m_37282_(), shot.getClass().getSimpleName());
        }
    }
}
