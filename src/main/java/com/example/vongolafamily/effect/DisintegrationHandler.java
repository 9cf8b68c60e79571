/*
 * Keeps a capped Disintegration stack count and its next decay time in the entity's persistent
 * data, and mirrors the count onto a visible mob effect whose amplifier is stacks minus one.
 * addStacks pushes the decay time INITIAL_DECAY_DELAY_TICKS ahead, tickDecay removes one stack
 * every STACK_DECAY_INTERVAL_TICKS once that time passes, and clear wipes both tags and the
 * effect. Writes are skipped when the entity's f_19853_ has the f_46443_ flag.
 */
package com.example.vongolafamily.effect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public final class DisintegrationHandler {
    public static final int MAX_STACKS = 6;
    public static final int INITIAL_DECAY_DELAY_TICKS = 100;
    public static final int STACK_DECAY_INTERVAL_TICKS = 40;
    private static final String STACKS_TAG = "vongolafamily_disintegration_stacks";
    private static final String NEXT_DECAY_TAG = "vongolafamily_disintegration_next_decay";

    private DisintegrationHandler() {
    }

    public static void addStacks(LivingEntity target, int amount) {
        if (target == null || amount <= 0 || target.f_19853_.f_46443_) {
            return;
        }

        // Clamped at MAX_STACKS: with 5 stacks, adding 3 stores 6.
        int newStacks = Math.min(MAX_STACKS, getStacks(target) + amount);
        CompoundTag data = target.getPersistentData();
        data.m_128405_(STACKS_TAG, newStacks);
        // Each new application pushes the next decay 100 ticks ahead, so repeated hits keep the
        // stacks from decaying.
        data.m_128356_(NEXT_DECAY_TAG, target.f_19853_.m_46467_() + INITIAL_DECAY_DELAY_TICKS);

        syncVisibleEffect(target, newStacks);
    }

    public static int getStacks(LivingEntity target) {
        if (target == null) {
            return 0;
        }
        // Clamped to 0..MAX_STACKS so a stored value outside that range is never returned.
        return Math.max(0, Math.min(MAX_STACKS, target.getPersistentData().m_128451_(STACKS_TAG)));
    }

    public static float getDefenseErosion(LivingEntity target) {
        return getStacks(target) * 0.10F;
    }

    public static void tickDecay(LivingEntity target) {
        if (target == null || target.f_19853_.f_46443_) {
            return;
        }

        int stacks = getStacks(target);
        if (stacks <= 0) {
            return;
        }

        CompoundTag data = target.getPersistentData();
        long now = target.f_19853_.m_46467_();
        long nextDecay = data.m_128454_(NEXT_DECAY_TAG);

        // Stacks without a scheduled decay time get the initial delay first
        if (nextDecay <= 0L) {
            data.m_128356_(NEXT_DECAY_TAG, now + INITIAL_DECAY_DELAY_TICKS);
            return;
        }

        if (now < nextDecay) {
            return;
        }

        // Example: 3 stacks at their due time become 2, and the next decay comes 40 ticks later;
        // from 1 stack the count reaches 0 and clear removes the tags and the effect.
        stacks--;
        if (stacks <= 0) {
            clear(target);
            return;
        }

        data.m_128405_(STACKS_TAG, stacks);
        data.m_128356_(NEXT_DECAY_TAG, now + STACK_DECAY_INTERVAL_TICKS);
        syncVisibleEffect(target, stacks);
    }

    public static void clear(LivingEntity target) {
        if (target == null) {
            return;
        }

        CompoundTag data = target.getPersistentData();
        data.m_128473_(STACKS_TAG);
        data.m_128473_(NEXT_DECAY_TAG);

        if (!target.f_19853_.f_46443_ && ModEffects.DISINTEGRATION.isPresent()) {
            target.m_21195_(ModEffects.DISINTEGRATION.get());
        }
    }

    private static void syncVisibleEffect(LivingEntity target, int stacks) {
        if (target.f_19853_.f_46443_ || !ModEffects.DISINTEGRATION.isPresent()) {
            return;
        }
        // The old instance is removed first so that the lower amplifier left after a decay
        // replaces the higher one.
        target.m_21195_(ModEffects.DISINTEGRATION.get());
        // The long 72000-tick duration keeps the icon showing while the stacks live in persistent
        // data; removal normally comes from clear.
        target.m_7292_(new MobEffectInstance(ModEffects.DISINTEGRATION.get(), 72000, Math.max(0, stacks - 1), false, true, true));
    }
}
