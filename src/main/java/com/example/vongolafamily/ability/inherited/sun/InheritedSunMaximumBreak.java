/*
 * Grants a timed buff and strengthens the buffed player's qualifying hits. activate spends 100
 * cells, writes an end tick 1200 ticks ahead into persistent data, sends the duration to the
 * client and applies a speed modifier and an effect. While the end tick lies ahead, the
 * end-of-tick player handler keeps the modifier in place. Once that tick passes or a gate fails,
 * the handler clears the end tick, starts the 3600-tick cooldown, sends a zero timer and removes
 * the modifier. The hurt handler doubles qualifying hits from an active player and splashes half
 * the doubled amount onto nearby entities. Apart from the static applyingSplash flag, all state
 * lives in the player's persistent data.
 */
package com.example.vongolafamily.ability.inherited.sun;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.SyncMaximumBreakTimerS2CPacket;
import com.mojang.math.Vector3f;

import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InheritedSunMaximumBreak {
    private static final String END = "vongolafamily_maximum_break_end";
    private static final String COOLDOWN = "vongolafamily_maximum_break_cooldown";
    private static final int DURATION = 1200;
    private static final int COOLDOWN_TICKS = 3600;
    private static final float COST = 100.0F;
    private static final double SPLASH_RADIUS = 3.0;
    private static final UUID SPEED_UUID = UUID.fromString("a62bcde4-63d5-4765-9d82-b9e34cbf0d13");
    private static final DustParticleOptions GOLD =
            new DustParticleOptions(new Vector3f(1.0F, 0.78F, 0.12F), 0.75F);
    private static final DustParticleOptions BRIGHT =
            new DustParticleOptions(new Vector3f(1.0F, 0.98F, 0.52F), 0.65F);
    // Set while splash damage is dealt so the resulting hurt events are not boosted again
    private static boolean applyingSplash = false;

    private InheritedSunMaximumBreak() {}

    public static void activate(ServerPlayer player) {
        if (!player.m_6084_() || !InheritedSunCells.equipped(player) || !hasSunFlame(player)) return;
        long now = player.f_19853_.m_46467_();
        // An active buff refuses reactivation before the cooldown is read. During a buff, the
        // stored cooldown is still the one from the previous use.
        if (active(player)) return;
        long cooldownEnd = player.getPersistentData().m_128454_(COOLDOWN);
        // Seconds are rounded up, so 41 ticks left gives (41 + 19) / 20 = 3 s.
        if (now < cooldownEnd) {
            player.m_5661_(Component.m_237113_("Maximum Break: "
                    + ((cooldownEnd - now + 19) / 20) + "s cooldown"), true);
            return;
        }
        if (!InheritedSunCells.spend(player, COST)) {
            player.m_5661_(Component.m_237113_("Not enough Inherited Sun Cells! (100 required)"), true);
            return;
        }
        // Only the end tick is fixed at activation; the cooldown is written later, when the buff
        // ends.
        player.getPersistentData().m_128356_(END, now + DURATION);
        ModMessages.sendToPlayer(new SyncMaximumBreakTimerS2CPacket(DURATION), player);
        applySpeed(player);
        // The effect lasts DURATION ticks, so when the buff is not cut short, both run out
        // together.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, DURATION, 1, false, false, true));
        player.f_19853_.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.1F, 1.35F);
        player.m_5661_(Component.m_237113_("MAXIMUM BREAK!"), true);
    }

    /**
     * The comparison is strict, so the buff counts as active up to the tick before the stored end.
     */
    private static boolean active(ServerPlayer player) {
        return player.getPersistentData().m_128454_(END) > player.f_19853_.m_46467_();
    }

    private static void applySpeed(ServerPlayer player) {
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        // The lookup by SPEED_UUID stops the modifier from stacking, since onTick calls this every
        // tick. MULTIPLY_TOTAL with 1.0 multiplies the final speed by 2.
        if (speed != null && speed.m_22111_(SPEED_UUID) == null) {
            speed.m_22118_(new AttributeModifier(
                    SPEED_UUID,
                    "Maximum Break speed",
                    1.0,
                    AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    private static void removeSpeed(ServerPlayer player) {
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        if (speed != null) {
            speed.m_22120_(SPEED_UUID);
        }
    }

    @SubscribeEvent
    public static void onTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        long end = player.getPersistentData().m_128454_(END);
        // An end of 0 means no buff is recorded. The modifier is still removed on each such tick,
        // so it cannot outlast the buff.
        if (end == 0L) {
            removeSpeed(player);
            return;
        }
        // Ending early because a gate failed still writes the full cooldown, counted from the
        // current tick.
        if (player.f_19853_.m_46467_() >= end || !player.m_6084_() || !InheritedSunCells.equipped(player)
                || !hasSunFlame(player)) {
            player.getPersistentData().m_128473_(END);
            player.getPersistentData().m_128356_(COOLDOWN, player.f_19853_.m_46467_() + COOLDOWN_TICKS);
            ModMessages.sendToPlayer(new SyncMaximumBreakTimerS2CPacket(0), player);
            removeSpeed(player);
            return;
        }
        applySpeed(player);
        // Particles appear only when the player's tick counter is a multiple of 6.
        if (player.f_19853_ instanceof ServerLevel level && player.f_19797_ % 6 == 0) {
            Vec3 look = player.m_20154_();
            // Swapping and negating the horizontal look components gives a horizontal vector
            // perpendicular to the look, used to place the two fist glows.
            Vec3 right = new Vec3(-look.f_82481_, 0, look.f_82479_).m_82541_();
            Vec3 center = player.m_20182_().m_82520_(0.0, 1.0, 0.0);
            // One glow per fist, to the left and right in front of the player
            for (double side : new double[]{-0.36, 0.36}) {
                Vec3 fist = center.m_82549_(right.m_82490_(side)).m_82549_(look.m_82490_(0.34));
                level.m_8767_(BRIGHT, fist.f_82479_, fist.f_82480_, fist.f_82481_, 2,
                        0.07, 0.10, 0.07, 0.005);
            }
            level.m_8767_(GOLD, center.f_82479_, center.f_82480_ - 0.45, center.f_82481_, 3,
                    0.32, 0.30, 0.32, 0.005);
        }
    }

    @SubscribeEvent
    public static void onPunch(LivingHurtEvent event) {
        // Without this guard, hurt events raised by the splash below would re-enter this handler
        // and be doubled and splashed again.
        if (applyingSplash) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        LivingEntity primary = event.getEntity();
        if (primary == player) return;
        if (!active(player) || !InheritedSunCells.equipped(player) || !hasSunFlame(player)) return;
        // Both item checks must pass, and the source must resolve to the player directly with the
        // id "player", before a hit is boosted.
        if (!player.m_21205_().m_41619_() || !player.m_21206_().m_41619_()) return;
        if (event.getSource().m_7640_() != player
                || !"player".equals(event.getSource().m_19385_())) return;
        if (event.getAmount() <= 0.0F) return;

        // Example: a 6-damage hit becomes 12 here, and the splash below then deals half of that,
        // 6, to each other target.
        event.setAmount(event.getAmount() * 2.0F);
        // The effects go on the primary target as soon as the hit qualifies, before the damage
        // itself is applied.
        applyOverActive(primary);

        if (!(player.f_19853_ instanceof ServerLevel level)) return;
        Vec3 center = primary.m_20182_().m_82520_(0.0, primary.m_20206_() * 0.5, 0.0);
        level.m_8767_(BRIGHT, center.f_82479_, center.f_82480_, center.f_82481_,
                30, 0.55, 0.35, 0.55, 0.08);
        level.m_5594_(null, primary.m_20183_(), SoundEvents.f_12317_,
                SoundSource.PLAYERS, 0.8F, 0.85F);

        float splashDamage = event.getAmount() * 0.5F;
        applyingSplash = true;
        try {
            // The box is a cube with half-width 3. The squared-distance test against 9 below trims
            // it to a sphere of radius 3 between body centres.
            AABB bounds = new AABB(center, center).m_82400_(SPLASH_RADIUS);
            for (LivingEntity other : level.m_6443_(LivingEntity.class, bounds,
                    entity -> entity != player && entity != primary
                            && entity.m_6084_() && !entity.m_5833_())) {
                Vec3 otherCenter = other.m_20182_().m_82520_(0.0, other.m_20206_() * 0.5, 0.0);
                // Splash hits use a plain player source, and the effects follow only if that
                // damage call succeeds.
                if (otherCenter.m_82557_(center) <= 9.0
                        && other.m_6469_(DamageSource.m_19344_(player), splashDamage)) {
                    applyOverActive(other);
                }
            }
        } finally {
            // Because the reset sits in finally, the flag is cleared even if a damage call throws,
            // so later punches are not ignored.
            applyingSplash = false;
        }
    }

    private static void applyOverActive(LivingEntity target) {
        // Both effects last 100 ticks. They are applied to the primary target and to each entity
        // the splash damages successfully.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1, false, true));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 100, 0, false, true));
    }

    /**
     * Returns false without the flame capability, and matches the type name ignoring case.
     */
    private static boolean hasSunFlame(ServerPlayer player) {
        return player.getCapability(FlameCapability.FLAME_CAPABILITY)
                .map(flame -> "Sun".equalsIgnoreCase(flame.getFlameType()))
                .orElse(false);
    }
}
