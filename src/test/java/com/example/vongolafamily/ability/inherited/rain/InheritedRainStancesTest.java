/*
 * Casts each inherited Rain longsword stance directly and checks its result on a zombie or on the
 * player. Setup gives the Rain flame, inheritance, ring and longsword, then deletes stored keys
 * tied to rain or swallow so that no stance starts on cooldown. cast writes the stance id into the
 * selected-stance key, which bypasses the G wheel. It then spawns a zombie at the given distance
 * if one is wanted and presses V for one tick. exists scans every entity in the level for a thrown
 * sword or a clone.
 */
package com.example.vongolafamily.ability.inherited.rain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.entity.inherited.rain.LastingRainSwordEntity;
import com.example.vongolafamily.entity.inherited.rain.ReflectiveRainCloneEntity;
import com.example.vongolafamily.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/** The inherited Rain longsword: V casts the stance picked on the G wheel. */
class InheritedRainStancesTest {

    private static final String V = "key key.vongolafamily.activate_ring_ability";

    @BeforeEach
    void inheritedRainUser() {
        ServerPlayer p = Game.player();
        // Rings left by an earlier test are emptied so the inherited ring lands in a free slot.
        for (SlotResult r : CuriosApi.getCuriosHelper().findCurios(p, "ring")) r.stack().m_41764_(0);
        p.f_19853_.getAllEntities().stream().filter(e -> e != p).forEach(Entity::m_146870_);
        // Cleared because the Spraying Rain test expects this effect to appear on the player.
        p.m_21195_(MobEffects.f_19609_);
        p.m_6034_(0.5, 64, 0.5);
        p.m_146922_(0);
        p.m_146926_(0);
        p.m_20256_(Vec3.f_82478_);
        p.m_21153_(20);
        Game.run("tick", "/flame set rain", "/vongola setInheritance rain true",
                "equip ring vongolafamily:inherited_rain_ring", "hold vongolafamily:inherited_rain_longsword");
        CompoundTag data = Game.data();
        // The key names are copied into an array before any removal, so deleting entries does not
        // disturb the loop.
        for (String key : data.m_128431_().toArray(new String[0])) {
            // && binds tighter than ||, so a key goes if it contains rain and is not the inherited
            // flag, or if it contains swallow at all. For example,
            // vongolafamily_rolling_rain_cooldown_end is deleted, while
            // vongolafamily_rain_inherited stays.
            if (key.contains("rain") && !key.equals("vongolafamily_rain_inherited") || key.contains("swallow")) data.m_128473_(key);
        }
    }

    private static LivingEntity cast(InheritedRainStance stance, int zombieDistance) {
        Game.data().m_128405_("vongolafamily_inherited_rain_stance", stance.getId());
        // A distance of 0 spawns nothing and returns null, for stances that need no target.
        LivingEntity zombie = zombieDistance > 0 ? (LivingEntity) Game.spawn("zombie", zombieDistance) : null;
        // One tick after V covers the stances that act at once; slower stances run further ticks
        // in their own tests.
        Game.run(V, "tick");
        return zombie;
    }

    private static <T extends Entity> boolean exists(Class<T> type) {
        return Game.player().f_19853_.getAllEntities().stream().anyMatch(type::isInstance);
    }

    @Test
    void withoutTheInheritedRingNoStanceIsCast() {
        // Removing only the ring leaves the flame, inheritance and longsword in place, so the
        // missing ring alone must stop the cast and the zombie stays at 20.
        for (SlotResult r : CuriosApi.getCuriosHelper().findCurios(Game.player(), "ring")) r.stack().m_41764_(0);
        LivingEntity zombie = cast(InheritedRainStance.AXLE_RAIN, 2);
        assertEquals(20, zombie.m_21223_());
    }

    @Test
    void axleRainLaunchesTheMobAhead() {
        LivingEntity zombie = cast(InheritedRainStance.AXLE_RAIN, 2);
        assertTrue(zombie.m_21223_() < 20, "hit: " + zombie.m_21223_());
        assertTrue(zombie.m_20184_().f_82480_ > 0.2, "launched: " + zombie.m_20184_());
    }

    @Test
    void lastingRainThrowsTheSwordThenDashesToItCuttingThePath() {
        // A two-block stone wall is placed ahead of the player at z 10.
        BlockPos wall = new BlockPos(0, 65, 10);
        Game.player().f_19853_.m_7731_(wall, Blocks.f_50069_.m_49966_(), 3);
        Game.player().f_19853_.m_7731_(wall.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
        cast(InheritedRainStance.LASTING_RAIN, 0);
        // The throw empties the main hand.
        assertTrue(Game.player().m_21205_().m_41619_());
        assertTrue(exists(LastingRainSwordEntity.class));

        // After 20 ticks, the second V dashes to the sword. A zombie spawned 5 blocks ahead stands
        // on that path and is cut, and the player ends beyond z 6.
        Game.run("tick 20");
        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 5);
        Game.run(V, "tick");
        assertTrue(zombie.m_21223_() < 20, "cut: " + zombie.m_21223_());
        assertTrue(Game.player().m_20189_() > 6, "dashed to z " + Game.player().m_20189_());
    }

    @Test
    void earlySummerRainFreezesThenPierces() {
        LivingEntity zombie = cast(InheritedRainStance.EARLY_SUMMER_RAIN, 3);
        // The frozen-until time is stored on the zombie's own persistent data. After 20 ticks the
        // pierce must leave it at 6 or less, a drop of at least 14 from 20.
        assertTrue(zombie.getPersistentData().m_128454_("vongolafamily_early_summer_frozen_until") > 0);
        Game.run("tick 20");
        assertTrue(zombie.m_21223_() <= 6.01, "left: " + zombie.m_21223_());
    }

    @Test
    void sprayingRainHidesTheUserAndBlindsMobsAround() {
        LivingEntity zombie = cast(InheritedRainStance.SPRAYING_RAIN, 3);
        // The player gains the hiding effect, and the zombie 3 blocks away gains the blinding one.
        assertTrue(Game.player().m_21023_(MobEffects.f_19609_));
        assertTrue(zombie.m_21023_(MobEffects.f_19610_));
    }

    @Test
    void pouringRainParriesTheNextHitAndCountersAround() {
        LivingEntity zombie = cast(InheritedRainStance.POURING_RAIN, 2);
        // The 5-point hit is parried completely, leaving the player at 20, and the counter hurts
        // the zombie.
        Game.player().m_6469_(DamageSource.m_19370_(zombie), 5);
        assertEquals(20, Game.player().m_21223_());
        assertTrue(zombie.m_21223_() < 20, "countered: " + zombie.m_21223_());
    }

    @Test
    void reflectiveRainLeavesACloneAndRetreats() {
        cast(InheritedRainStance.REFLECTIVE_RAIN, 0);
        assertTrue(exists(ReflectiveRainCloneEntity.class));
        // The player faces along +z, so a retreat ends below z -2, behind the starting z of 0.5.
        assertTrue(Game.player().m_20189_() < -2, "retreated to z " + Game.player().m_20189_());
    }

    @Test
    void clashingSwallowDashesThroughAndBindsTheMob() {
        LivingEntity zombie = cast(InheritedRainStance.CLASHING_SWALLOW, 4);
        // The dash and bind play out over 12 more ticks; the player passes the zombie spawned 4
        // blocks ahead and ends beyond z 4.
        Game.run("tick 12");
        assertTrue(zombie.m_21223_() < 20, "hit: " + zombie.m_21223_());
        assertTrue(Game.player().m_20189_() > 4, "dashed to z " + Game.player().m_20189_());
    }

    @Test
    void swallowsBeakThrustsEightTimes() {
        LivingEntity zombie = cast(InheritedRainStance.SWALLOWS_BEAK, 2);
        Game.run("tick 25");
        assertTrue(zombie.m_21223_() < 20, "hit: " + zombie.m_21223_());
        // Besides the damage, the thrusts leave the zombie's f_22279_ below 0.23.
        assertTrue(zombie.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_) < 0.23);
    }

    @Test
    void aStanceIsNotCastAgainBeforeItsCooldown() {
        LivingEntity zombie = cast(InheritedRainStance.AXLE_RAIN, 2);
        float after = zombie.m_21223_();
        // The second V, 20 ticks later, does nothing: the zombie's value is unchanged and the
        // longsword is still in hand.
        Game.run("tick 20", V, "tick");
        assertEquals(after, zombie.m_21223_());
        assertTrue(Game.player().m_21205_().m_150930_(ModItems.INHERITED_RAIN_LONGSWORD.get()));
    }
}
