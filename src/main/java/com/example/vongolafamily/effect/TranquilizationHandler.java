/*
 * Stores Tranquilization stacks only as the amplifier of the active effect, capped at MAX_STACKS.
 * Each addStacks call replaces the effect with a fresh DURATION_TICKS instance at the new
 * amplifier, so every hit refreshes the timer and all stacks vanish together when it runs out.
 */
package com.example.vongolafamily.effect;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public final class TranquilizationHandler {
    public static final int MAX_STACKS = 5;
    public static final int DURATION_TICKS = 100;

    private TranquilizationHandler() {
    }

    public static void addStacks(LivingEntity target, int amount) {
        if (target == null || target.f_19853_.f_46443_ || amount <= 0) {
            return;
        }

        // Stack count is stored as the effect amplifier plus one
        MobEffectInstance current = target.m_21124_(ModEffects.TRANQUILIZATION.get());
        // Example: amplifier 2 means 3 stacks; adding 1 gives next 4 and amplifier 3, while a
        // count already at 5 stays at 5.
        int stacks = current == null ? 0 : Math.min(MAX_STACKS, current.m_19564_() + 1);
        int next = Math.min(MAX_STACKS, stacks + amount);
        // The old instance is removed first so the new one replaces its duration outright rather
        // than merging with it.
        target.m_21195_(ModEffects.TRANQUILIZATION.get());
        target.m_7292_(new MobEffectInstance(ModEffects.TRANQUILIZATION.get(), DURATION_TICKS, next - 1, false, true, true));
    }
}
