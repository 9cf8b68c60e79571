/*
 * The freeze state lives in the target's persistent data: freeze writes the end tick and the
 * active flag, onTick holds the target still until that tick and then restores it, and onAttack
 * cancels attacks the target makes while the window is open. A 100-tick cooldown stored on the
 * target limits how often freeze takes effect.
 */
package com.example.vongolafamily.box;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Shared Sky Harmony freeze utility.
 *
 * It temporarily freezes a living target: no movement, no AI for mobs,
 * and no attacks. The Ender Dragon and the Wither are immune.
 */
@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SkyHarmonyPetrification {

    private static final String UNTIL = "VongolaSkyHarmonyUntil";
    private static final String ORIGINAL_AI = "VongolaSkyHarmonyOriginalNoAi";
    private static final String STUN_ACTIVE = "VongolaSkyHarmonyActive";
    private static final String NEXT_ALLOWED = "VongolaSkyHarmonyNextAllowed";
    /**
     * 100 ticks, counted from each accepted freeze call.
     */
    private static final int COOLDOWN_TICKS = 5 * 20;

    private SkyHarmonyPetrification() {}

    public static void freeze(LivingEntity target, int ticks) {
        if (!(target.f_19853_ instanceof ServerLevel level)) return;
        if (target instanceof EnderDragon || target instanceof WitherBoss || target.m_21224_()) return;

        CompoundTag data = target.getPersistentData();
        // Example: a freeze at tick 1000 for 60 ticks sets the end to 1060 and NEXT_ALLOWED to
        // 1100; a call at 1050 does nothing, so it cannot extend the freeze.
        if (level.m_46467_() < data.m_128454_(NEXT_ALLOWED)) return;

        data.m_128356_(NEXT_ALLOWED, level.m_46467_() + COOLDOWN_TICKS);

        // The m_21525_ value is saved only when no freeze is active, so onTick restores the value
        // from before the first freeze, not the true set here.
        if (!data.m_128471_(STUN_ACTIVE)) {
            data.m_128379_(STUN_ACTIVE, true);
            if (target instanceof Mob mob) {
                data.m_128379_(ORIGINAL_AI, mob.m_21525_());
                mob.m_21557_(true);
            }
        }

        // Extend the freeze end time and stop current movement.
        data.m_128356_(UNTIL, level.m_46467_() + ticks);
        target.m_20256_(Vec3.f_82478_);
        target.f_19864_ = true;
    }

    @SubscribeEvent
    public static void onTick(LivingEvent.LivingTickEvent event) {
        LivingEntity target = event.getEntity();
        if (!(target.f_19853_ instanceof ServerLevel level)) return;

        CompoundTag data = target.getPersistentData();
        if (!data.m_128471_(STUN_ACTIVE)) return;

        // When the end tick is reached, the mob's saved value goes back through m_21557_ and the
        // three freeze keys are removed; NEXT_ALLOWED stays, so the cooldown still holds.
        if (level.m_46467_() >= data.m_128454_(UNTIL)) {
            if (target instanceof Mob mob) {
                mob.m_21557_(data.m_128471_(ORIGINAL_AI));
            }
            data.m_128473_(UNTIL);
            data.m_128473_(ORIGINAL_AI);
            data.m_128473_(STUN_ACTIVE);
            return;
        }

        // Velocity is zeroed and f_19864_ set on every tick, so the target cannot drift while
        // frozen.
        target.m_20256_(Vec3.f_82478_);
        target.f_19864_ = true;

        // f_19797_ % 4 spawns 5 particles every fourth tick, at m_20186_ plus half of m_20206_.
        if (target.f_19797_ % 4 == 0) {
            level.m_8767_(ParticleTypes.f_123744_,
                    target.m_20185_(),
                    target.m_20186_() + target.m_20206_() * 0.5,
                    target.m_20189_(),
                    5,
                    0.35, 0.40, 0.35,
                    0.015);
        }
    }

    @SubscribeEvent
    public static void onAttack(LivingAttackEvent event) {
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        if (attacker.f_19853_.f_46443_) return;

        CompoundTag data = attacker.getPersistentData();
        // The end tick is checked as well as the flag, so an attack after the end tick but before
        // onTick clears the flag is not blocked.
        if (data.m_128471_(STUN_ACTIVE)
                && attacker.f_19853_.m_46467_() < data.m_128454_(UNTIL)) {
            event.setCanceled(true);
        }
    }
}
