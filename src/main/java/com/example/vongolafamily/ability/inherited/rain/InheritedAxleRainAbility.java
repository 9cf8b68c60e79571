/*
 * Performs the server-side Axle Rain strike for a player who can use inherited rain and has the
 * AXLE_RAIN stance selected. A cooldown is stored in the player's persistent data as the absolute
 * game tick of the next allowed use. The strike hits living entities in a narrow strip ahead of
 * the player, launches them forward and up, then draws a rising arc of blue dust and plays two
 * sounds.
 */
package com.example.vongolafamily.ability.inherited.rain;

import com.mojang.math.Vector3f;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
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
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class InheritedAxleRainAbility {
    private static final String COOLDOWN_TAG = "vongolafamily_axle_rain_next_tick";
    /**
     * 100 ticks is a 5 second cooldown.
     */
    private static final long COOLDOWN_TICKS = 100L;

    private InheritedAxleRainAbility() {
    }

    public static void tryUse(ServerPlayer player) {
        if (!InheritedRainStanceManager.canUseInheritedRain(player)) {
            return;
        }

        InheritedRainStance stance = InheritedRainStanceManager.getSelectedStance(player);
        if (stance != InheritedRainStance.AXLE_RAIN) {
            return;
        }

        if (!(player.f_19853_ instanceof ServerLevel serverLevel)) {
            return;
        }

        long now = serverLevel.m_46467_();
        // A tag that was never written reads as 0, so the first use is never blocked.
        long nextUse = player.getPersistentData().m_128454_(COOLDOWN_TAG);
        if (now < nextUse) {
            // Rounds up to whole seconds. 21 ticks left gives (21 + 19) / 20 = 2 s, and 20 ticks
            // left gives 1 s.
            long secondsLeft = (nextUse - now + 19L) / 20L;
            player.m_5661_(Component.m_237113_("Axle Rain: " + secondsLeft + "s cooldown"), true);
            return;
        }

        // The cooldown starts before any hit is checked, so a swing that strikes nothing still
        // costs the full 5 seconds.
        player.getPersistentData().m_128356_(COOLDOWN_TAG, now + COOLDOWN_TICKS);

        player.m_21011_(InteractionHand.MAIN_HAND, true);

        Vec3 look = player.m_20154_();
        // The look vector is flattened to the horizontal. When the player looks almost straight up
        // or down, the flat vector is close to zero, so +Z is used as the fallback.
        Vec3 forward = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        if (forward.m_82556_() < 1.0E-4) {
            forward = new Vec3(0.0, 0.0, 1.0);
        }
        forward = forward.m_82541_();

        // This is the horizontal perpendicular to forward. The strip test uses its absolute value
        // and the arc uses a symmetric cosine, so which side counts as positive does not matter.
        Vec3 right = new Vec3(-forward.f_82481_, 0.0, forward.f_82479_);
        Vec3 center = player.m_20182_();

        // The 4.5 by 3.0 inflation is only a coarse pre-filter. The strip test below narrows the
        // hits to 0 to 3.5 blocks ahead, at most 1.7 blocks to either side, and at most 2.5 blocks
        // above or below.
        AABB box = player.m_20191_().m_82377_(4.5, 3.0, 4.5);
        List<LivingEntity> targets = serverLevel.m_6443_(LivingEntity.class, box,
                entity -> entity != player && entity.m_6084_());

        // Only targets inside a narrow box in front of the player are struck
        for (LivingEntity target : targets) {
            Vec3 relative = target.m_20182_().m_82546_(center);
            double forwardDistance = relative.m_82526_(forward);
            double sideDistance = Math.abs(relative.m_82526_(right));

            // A target 2 blocks ahead and 1 block to the side is hit. A target 4 blocks ahead, or
            // any target behind the player, is skipped.
            if (forwardDistance < 0.0 || forwardDistance > 3.5) {
                continue;
            }

            if (sideDistance > 1.7 || Math.abs(relative.f_82480_) > 2.5) {
                continue;
            }

            if (!player.m_142582_(target)) {
                continue;
            }

            // Deals 8 damage and applies a 40 tick effect at amplifier 0. It then adds a push of
            // 0.25 along forward plus 0.48 upward to the target's current motion instead of
            // replacing that motion.
            target.m_6469_(DamageSource.m_19344_(player), 8.0F);
            target.m_20095_();
            target.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 40, 0));
            Vec3 deltaMove = target.m_20184_().m_82549_(forward.m_82490_(0.25));
            target.m_20256_(deltaMove.m_82520_(0.0, 0.48, 0.0));
            target.f_19864_ = true;
        }

        // Rising half-circle arc of rain particles in front of the player
        DustParticleOptions rain = new DustParticleOptions(new Vector3f(0.12F, 0.58F, 1.0F), 1.25F);
        int steps = 22;
        // Draws 23 points, from i = 0 to 22. At progress 0 a point sits 1.35 ahead, 1.65 to one
        // side and 0.4 up. At progress 0.5 it sits 2.55 ahead, centred and 1.55 up. At progress 1
        // it sits 1.35 ahead, 1.65 to the other side and 2.7 up.
        for (int i = 0; i <= steps; i++) {
            double progress = i / (double) steps;
            double sideCurve = Math.sin(progress * Math.PI);
            Vec3 point = center
                    .m_82549_(forward.m_82490_(1.35 + sideCurve * 1.2))
                    .m_82549_(right.m_82490_(1.65 * Math.cos(progress * Math.PI)))
                    .m_82520_(0.0, 0.4 + progress * 2.3, 0.0);

            serverLevel.m_8767_(rain,
                    point.f_82479_, point.f_82480_, point.f_82481_,
                    3, 0.09, 0.09, 0.09, 0.01);
        }

        serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 0.85F);
        serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12517_, SoundSource.PLAYERS, 0.65F, 1.25F);
    }
}
