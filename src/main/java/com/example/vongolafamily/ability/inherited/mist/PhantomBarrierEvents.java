/*
 * Absorbs the first positive hit a server player takes while a phantom barrier is up: the hurt
 * event is cancelled, the mirrors shatter, the mirror item goes on cooldown, and the player is
 * flung away from the damage with force scaled by the amount blocked. Barrier state comes from
 * PhantomBarrierHandler, so a hit with no live mirror passes through untouched.
 */
package com.example.vongolafamily.ability.inherited.mist;

import com.example.vongolafamily.item.ModItems;
import com.mojang.math.Vector3f;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PhantomBarrierEvents {
    private PhantomBarrierEvents() {}

    private static final DustParticleOptions MIST_DUST = new DustParticleOptions(new Vector3f(0.48F, 0.10F, 0.82F), 1.8F);
    private static final DustParticleOptions GLASS_DUST = new DustParticleOptions(new Vector3f(0.72F, 0.62F, 1.00F), 1.25F);

    /**
     * Highest priority lets this listener cancel the hit before lower-priority hurt listeners see
     * it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!PhantomBarrierHandler.hasActiveBarrier(player)) {
            return;
        }

        float preventedDamage = event.getAmount();
        // A zero or negative hit does not use up the barrier.
        if (preventedDamage <= 0.0F) {
            return;
        }

        DamageSource source = event.getSource();

        // The amount is zeroed as well as the event cancelled, so anything still reading it sees
        // no damage.
        event.setAmount(0.0F);
        event.setCanceled(true);
        PhantomBarrierHandler.shatterBarrier(player);

        player.m_5810_();
        // 20 * 240 is 4800 ticks, four minutes at 20 ticks a second.
        player.m_36335_().m_41524_(ModItems.PHANTOM_BARRIER_MIRROR.get(), 20 * 240);

        ServerLevel level = player.m_9236_();

        level.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_() + 1.0D,
                player.m_20189_(),
                SoundEvents.f_11983_,
                SoundSource.PLAYERS,
                1.8F,
                0.85F
        );

        level.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_() + 1.0D,
                player.m_20189_(),
                SoundEvents.f_144050_,
                SoundSource.PLAYERS,
                1.4F,
                1.15F
        );

        level.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_() + 1.0D,
                player.m_20189_(),
                SoundEvents.f_12049_,
                SoundSource.PLAYERS,
                0.9F,
                1.4F
        );

        double px = player.m_20185_();
        double py = player.m_20186_() + 1.0D;
        double pz = player.m_20189_();

        level.m_8767_(ParticleTypes.f_123797_, px, py, pz, 35, 0.8D, 0.8D, 0.8D, 0.2D);
        level.m_8767_(ParticleTypes.f_123766_, px, py, pz, 4, 0.55D, 0.35D, 0.55D, 0.0D);
        level.m_8767_(MIST_DUST, px, py, pz, 45, 1.0D, 0.80D, 1.0D, 0.08D);
        level.m_8767_(GLASS_DUST, px, py, pz, 28, 0.75D, 0.75D, 0.75D, 0.10D);

        Vec3 direction = getLaunchDirection(player, source);

        double horizontalStrength = calculateHorizontalLaunch(preventedDamage);
        double verticalStrength = calculateVerticalLaunch(preventedDamage);

        // A 10 damage hit gives 5 hearts, moving the player 0.54 horizontally and 0.18 upward.
        Vec3 launch = direction.m_82490_(horizontalStrength).m_82520_(0.0D, verticalStrength, 0.0D);
        player.m_20256_(launch);

        player.f_19864_ = true;
        player.f_19812_ = true;

        // The blocked amount shows to one decimal, so 12 damage reads 12.0.
        player.m_5661_(
                Component.m_237113_(
                        String.format(
                                "§5Phantom Barrier shattered! §7Blocked §d%.1f §7damage.",
                                preventedDamage
                        )
                ),
                true
        );
    }

    /**
     * Takes the first usable horizontal direction from, in order: the projectile's own travel,
     * away from the direct source, away from the attacker, opposite the look, then fixed negative
     * z. A candidate counts only when its squared length exceeds 1e-4, a length over 0.01, so a
     * source straight above or below falls through to the next.
     */
    private static Vec3 getLaunchDirection(ServerPlayer player, DamageSource source) {
        Entity direct = source.m_7640_();
        Entity attacker = source.m_7639_();

        // Follows the projectile's flight, so a shot pushes along its path rather than away from
        // where it now sits.
        if (direct instanceof Projectile projectile) {
            Vec3 motion = projectile.m_20184_();
            Vec3 horizontal = new Vec3(motion.f_82479_, 0.0D, motion.f_82481_);

            if (horizontal.m_82556_() > 1.0E-4D) {
                return horizontal.m_82541_();
            }
        }

        if (direct != null && direct != player) {
            Vec3 away = player.m_20182_().m_82546_(direct.m_20182_());
            Vec3 horizontal = new Vec3(away.f_82479_, 0.0D, away.f_82481_);

            if (horizontal.m_82556_() > 1.0E-4D) {
                return horizontal.m_82541_();
            }
        }

        if (attacker != null && attacker != player) {
            Vec3 away = player.m_20182_().m_82546_(attacker.m_20182_());
            Vec3 horizontal = new Vec3(away.f_82479_, 0.0D, away.f_82481_);

            if (horizontal.m_82556_() > 1.0E-4D) {
                return horizontal.m_82541_();
            }
        }

        Vec3 look = player.m_20154_();
        Vec3 backwards = new Vec3(-look.f_82479_, 0.0D, -look.f_82481_);

        if (backwards.m_82556_() > 1.0E-4D) {
            return backwards.m_82541_();
        }

        return new Vec3(0.0D, 0.0D, -1.0D);
    }

    private static double calculateHorizontalLaunch(float damage) {
        // Damage is halved into hearts: 20 damage gives 0.22 + 0.55 + 0.18 = 0.95, and the 3.5 cap
        // is reached near 60 damage.
        double hearts = damage / 2.0D;

        double strength = 0.22D
                + hearts * 0.055D
                + hearts * hearts * 0.0018D;

        return Math.min(strength, 3.5D);
    }

    private static double calculateVerticalLaunch(float damage) {
        double hearts = damage / 2.0D;

        // Grows linearly: 10 hearts give 0.24, and the 0.75 cap is reached at 105 damage.
        double vertical = 0.12D + hearts * 0.012D;

        return Math.min(vertical, 0.75D);
    }
}
