/*
 * Throws the player's main-hand item as a LastingRainSwordEntity, and dashes the player to it
 * while one is out. tryUse first looks within 128 blocks for a sword that belongsTo the player; if
 * one exists it only dashes, and only when the sword is embedded with a dash target. With no sword
 * out it checks stance, cooldown and a non-empty hand before spawning one. The dash picks a free
 * spot near the target, damages and weakens living entities along the straight path, draws a
 * particle trail, moves the player and calls retrieve on the sword.
 */
package com.example.vongolafamily.ability.inherited.rain;

import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.inherited.rain.LastingRainSwordEntity;
import com.mojang.math.Vector3f;

import java.util.Locale;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class InheritedLastingRainAbility {

    private static final float FLASH_DAMAGE = 12.0F;
    private static final double SLASH_RADIUS = 1.25D;
    /**
     * 160 ticks; tryUse blocks a new throw until world time reaches the value stored under
     * COOLDOWN_KEY.
     */
    public static final long COOLDOWN_TICKS = 20L * 8L;
    public static final String COOLDOWN_KEY = "vongolafamily_lasting_rain_throw_ready";

    private InheritedLastingRainAbility() {
    }

    public static void tryUse(ServerPlayer player) {
        LastingRainSwordEntity activeSword = player.f_19853_.m_6443_(
                LastingRainSwordEntity.class,
                player.m_20191_().m_82400_(128.0D),
                sword -> sword.belongsTo(player)).stream().findFirst().orElse(null);
        // While a sword is out no second throw happens; without embedding and a dash target the
        // press does nothing.
        if (activeSword != null) {
            if (activeSword.isEmbedded() && activeSword.getDashTarget() != null) {
                flashToSword(player, activeSword);
            }
            return;
        }
        // Stance and cooldown gate only a new throw, not the dash.
        if (!InheritedRainStanceManager.canUseInheritedRain(player)
                || InheritedRainStanceManager.getSelectedStance(player) != InheritedRainStance.LASTING_RAIN) {
            return;
        }

        long now = player.f_19853_.m_46467_();
        long readyAt = player.getPersistentData().m_128454_(COOLDOWN_KEY);
        if (now < readyAt) {
            double seconds = (readyAt - now) / 20.0D;
            player.m_5661_(Component.m_237113_(String.format(Locale.ROOT,
                    "Lasting Rain cooldown: %.1fs", seconds)), true);
            return;
        }

        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) {
            return;
        }

        LastingRainSwordEntity sword = ModEntities.LASTING_RAIN_SWORD.get().m_20615_(player.f_19853_);
        if (sword == null) {
            return;
        }
        sword.m_6034_(player.m_20185_(), player.m_20188_() - 0.15D, player.m_20189_());
        // The sword gets a copy of the held stack; the original is cleared from the hand only
        // after the spawn below succeeds.
        sword.setThrownSword(player, stack.m_41777_());
        sword.launch(player.m_20154_());
        // If the level does not take the sword, the method returns before the hand is emptied, so
        // the item is kept.
        if (!player.f_19853_.m_7967_(sword)) {
            return;
        }

        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.m_21011_(InteractionHand.MAIN_HAND, true);
        player.f_19853_.m_5594_(null, player.m_20183_(), SoundEvents.f_12520_,
                SoundSource.PLAYERS, 1.0F, 1.1F);
    }

    private static void flashToSword(ServerPlayer player, LastingRainSwordEntity sword) {
        Vec3 start = player.m_20182_();
        Vec3 requestedTarget = sword.getDashTarget();
        Vec3 safeTarget = findSafeDestination(player, requestedTarget);
        // A null destination stops the dash with a message before any damage or movement.
        if (safeTarget == null) {
            player.m_5661_(Component.m_237113_(
                    "There is no safe place to appear beside the sword."), true);
            return;
        }

        // Both ends are raised by half the player's height so the hit segment runs through bodies
        // rather than along the ground.
        Vec3 slashStart = start.m_82520_(0.0D, player.m_20206_() * 0.5D, 0.0D);
        Vec3 slashEnd = safeTarget.m_82520_(0.0D, player.m_20206_() * 0.5D, 0.0D);
        // Padding of 2.75 covers the hit radius for targets whose larger dimension is at most 3.
        AABB slashBounds = new AABB(slashStart, slashEnd).m_82400_(SLASH_RADIUS + 1.5D);
        for (LivingEntity target : player.f_19853_.m_6443_(LivingEntity.class, slashBounds,
                candidate -> candidate.m_6084_() && candidate != player)) {
            Vec3 center = target.m_20191_().m_82399_();
            // For a target 0.6 wide and 1.8 tall the radius is 1.25 + 0.9 = 2.15, compared squared
            // against the segment distance.
            double hitRadius = SLASH_RADIUS + Math.max(target.m_20205_(), target.m_20206_()) * 0.5D;
            // Slowness and weakness are applied only when m_6469_ returns true, so targets that
            // refuse the damage get no effects.
            if (distanceToSegmentSqr(center, slashStart, slashEnd) <= hitRadius * hitRadius
                    && target.m_6469_(DamageSource.m_19344_(player), FLASH_DAMAGE)) {
                // 减速：缓慢 III (60 ticks = 3 s)
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2));
                // 虚弱 II (60 ticks = 3 s)
                target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 1));
            }
        }
        // The trail uses the positions from before the move, so it runs from where the player
        // stood to where they appear.
        spawnRainFlashTrail(player, slashStart, slashEnd);

        player.m_6021_(safeTarget.f_82479_, safeTarget.f_82480_, safeTarget.f_82481_);
        // Motion is zeroed after the move so the player arrives standing still.
        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0.0F;
        player.f_19853_.m_5594_(null, player.m_20183_(), SoundEvents.f_12317_,
                SoundSource.PLAYERS, 1.0F, 1.1F);
        sword.retrieve();
    }

    /**
     * Draws two mirrored wavy dust lines along start to end, extra particles on every third point
     * and bursts at both ends, larger at the arrival point.
     */
    private static void spawnRainFlashTrail(ServerPlayer player, Vec3 start, Vec3 end) {
        if (!(player.f_19853_ instanceof ServerLevel level)) {
            return;
        }

        Vec3 segment = end.m_82546_(start);
        double length = segment.m_82553_();
        // A dash shorter than 0.01 draws nothing, avoiding a division by a near-zero length.
        if (length < 0.01D) {
            return;
        }

        Vec3 direction = segment.m_82490_(1.0D / length);
        // Crossing with straight up gives a horizontal sideways axis; a vertical dash makes it
        // zero, so +X is used instead.
        Vec3 side = direction.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
        if (side.m_82556_() < 0.001D) {
            side = new Vec3(1.0D, 0.0D, 0.0D);
        }
        side = side.m_82541_();

        DustParticleOptions blueRain = new DustParticleOptions(new Vector3f(0.16F, 0.55F, 1.0F), 1.25F);
        DustParticleOptions paleRain = new DustParticleOptions(new Vector3f(0.55F, 0.88F, 1.0F), 0.9F);
        // Three points per block, kept between 2 and 120: a 10-block dash gives 30 steps and 31
        // points, a 50-block one is capped at 120.
        int steps = Math.min(120, Math.max(2, (int) Math.ceil(length * 3.0D)));
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / (double) steps;
            Vec3 point = start.m_82549_(segment.m_82490_(t));
            // The sine completes six full waves over the dash with amplitude 0.3, and the two
            // colours use opposite signs so they weave across each other.
            double wave = Math.sin(t * Math.PI * 12.0D) * 0.30D;
            Vec3 leftWave = point.m_82549_(side.m_82490_(wave));
            Vec3 rightWave = point.m_82549_(side.m_82490_(-wave));
            level.m_8767_(blueRain, leftWave.f_82479_, leftWave.f_82480_, leftWave.f_82481_,
                    1, 0.0D, 0.0D, 0.0D, 0.0D);
            level.m_8767_(paleRain, rightWave.f_82479_, rightWave.f_82480_, rightWave.f_82481_,
                    1, 0.0D, 0.0D, 0.0D, 0.0D);
            if (i % 3 == 0) {
                level.m_8767_(ParticleTypes.f_123772_, point.f_82479_, point.f_82480_, point.f_82481_,
                        2, 0.22D, 0.22D, 0.22D, 0.01D);
            }
        }

        level.m_8767_(ParticleTypes.f_123769_, start.f_82479_, start.f_82480_, start.f_82481_,
                20, 0.35D, 0.70D, 0.35D, 0.12D);
        level.m_8767_(ParticleTypes.f_123769_, end.f_82479_, end.f_82480_, end.f_82481_,
                28, 0.40D, 0.80D, 0.40D, 0.14D);
    }

    /**
     * Projects the point onto the segment, clamps the parameter to 0..1 and returns the squared
     * distance to that closest point. For a segment from (0,0,0) to (10,0,0) and point (12,1,0), t
     * is 1.2 clamped to 1, giving (10,0,0) and a result of 5.
     */
    private static double distanceToSegmentSqr(Vec3 point, Vec3 start, Vec3 end) {
        Vec3 segment = end.m_82546_(start);
        double lengthSqr = segment.m_82556_();
        // A segment of almost zero length falls back to the squared distance from start.
        if (lengthSqr < 1.0E-8D) {
            return point.m_82557_(start);
        }
        double t = Math.max(0.0D, Math.min(1.0D,
                point.m_82546_(start).m_82526_(segment) / lengthSqr));
        return point.m_82557_(start.m_82549_(segment.m_82490_(t)));
    }

    /**
     * Tries offsets around requestedTarget with height first, in the order 0, 0.5, 1, -0.5, -1,
     * then x and z each from 0 outward to ±1.5, 245 candidates in all. The player's current box is
     * shifted by candidate minus current position, and the first candidate whose box passes
     * m_45756_ is returned, or null when none does.
     */
    private static Vec3 findSafeDestination(ServerPlayer player, Vec3 requestedTarget) {
        Vec3 origin = player.m_20182_();
        double[] horizontal = {0.0D, 0.5D, -0.5D, 1.0D, -1.0D, 1.5D, -1.5D};
        double[] vertical = {0.0D, 0.5D, 1.0D, -0.5D, -1.0D};
        for (double dy : vertical) {
            for (double dx : horizontal) {
                for (double dz : horizontal) {
                    Vec3 candidate = requestedTarget.m_82520_(dx, dy, dz);
                    AABB box = player.m_20191_().m_82383_(candidate.m_82546_(origin));
                    if (player.f_19853_.m_45756_(player, box)) {
                        return candidate;
                    }
                }
            }
        }
        return null;
    }
}
