/*
 * Performs the Reflective Rain retreat. tryUse checks a cooldown stored as an absolute tick in the
 * player's persistent data. It then walks backward along the horizontal look direction to find the
 * farthest free spot, leaves an anchored clone dressed in the player's equipment at the starting
 * point, and teleports the player back. The cooldown is written only after the clone spawns and
 * the teleport happens.
 */
package com.example.vongolafamily.ability.inherited.rain;

import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.inherited.rain.ReflectiveRainCloneEntity;

import java.util.Locale;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.phys.Vec3;

public final class InheritedReflectiveRainAbility {

    /**
     * 300 ticks is 15 s. The retreat goes up to 5 blocks in quarter-block steps.
     */
    public static final int COOLDOWN_TICKS = 15 * 20;
    public static final double RETREAT_BLOCKS = 5.0;
    public static final double RETREAT_STEP = 0.25;

    private static final String COOLDOWN_KEY = "vongolafamily_inherited_reflective_rain_cd";

    private InheritedReflectiveRainAbility() {
    }

    public static void tryUse(ServerPlayer player) {
        if (!(player.f_19853_ instanceof ServerLevel level)) {
            return;
        }

        long now = level.m_46467_();
        long cooldownEnd = player.getPersistentData().m_128454_(COOLDOWN_KEY);
        if (now < cooldownEnd) {
            player.m_5661_(Component.m_237113_(String.format(Locale.ROOT, "Reflective Rain cooldown: %.1fs", (cooldownEnd - now) / 20.0)), true);
            return;
        }

        Vec3 look = player.m_20154_();
        Vec3 horizontal = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        // Looking almost straight up or down leaves no horizontal direction, so the ability does
        // nothing and no cooldown is set.
        if (horizontal.m_82556_() < 0.001) {
            return;
        }

        Vec3 start = player.m_20182_();
        Vec3 backward = horizontal.m_82541_().m_82490_(-1.0);
        Vec3 destination = findRetreatPosition(player, level, start, backward);
        // If the first quarter-block step is already blocked, the destination stays at the start,
        // so the ability aborts without a clone or a cooldown.
        if (destination.m_82557_(start) < 0.01D) {
            return;
        }

        ReflectiveRainCloneEntity clone = new ReflectiveRainCloneEntity(ModEntities.REFLECTIVE_RAIN_CLONE.get(), level);
        clone.m_7678_(start.f_82479_, start.f_82480_, start.f_82481_, player.m_146908_(), player.m_146909_());
        clone.setOwnerProfile(player.m_20148_(), player.m_36316_().getName());
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            clone.m_8061_(slot, player.m_6844_(slot).m_41777_());
        }
        clone.anchorAt(start.f_82479_, start.f_82480_, start.f_82481_);

        // A failed clone spawn aborts before the teleport, so the player keeps the ability ready.
        if (!level.m_7967_(clone)) {
            return;
        }

        player.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
        // Zeroing velocity keeps earlier momentum from carrying the player on past the chosen
        // spot.
        player.m_20256_(Vec3.f_82478_);
        player.f_19864_ = true;

        level.m_8767_(ParticleTypes.f_123769_, start.f_82479_, start.f_82480_ + 1.0, start.f_82481_, 45, 0.4, 0.7, 0.4, 0.04);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12517_, SoundSource.PLAYERS, 0.8F, 1.3F);

        long newCooldownEnd = now + COOLDOWN_TICKS;
        player.getPersistentData().m_128356_(COOLDOWN_KEY, newCooldownEnd);
    }

    /**
     * Moves the player's bounding box by each candidate offset and stops at the first step that is
     * not free. This way the path never jumps past an obstacle to open space behind it. Example:
     * if the 2.0-block step is blocked, the result is the 1.75-block spot.
     */
    private static Vec3 findRetreatPosition(ServerPlayer player, ServerLevel level, Vec3 start, Vec3 backward) {
        Vec3 lastSafePosition = start;

        // The small epsilon lets the 5.0-block step count even if repeated addition leaves
        // distance a hair above 5.0.
        for (double distance = RETREAT_STEP; distance <= (RETREAT_BLOCKS + 1.0E-3); distance += RETREAT_STEP) {
            Vec3 candidate = start.m_82549_(backward.m_82490_(distance));
            if (!level.m_45756_(player, player.m_20191_().m_82383_(candidate.m_82546_(start)))) {
                break;
            }
            lastSafePosition = candidate;
        }

        return lastSafePosition;
    }
}
