/*
 * Runs a short parry window for the Pouring Rain technique. activate opens the window, and
 * onLivingAttack ends it on the first hit from another entity by cancelling that hit, starting the
 * success cooldown and running retaliate. onPlayerTick draws a particle spiral while the window is
 * open and starts the shorter failure cooldown if the window runs out unused. Both phases are
 * stored as absolute end ticks in two static maps keyed by player UUID, and these maps are cleared
 * when the server stops.
 */
package com.example.vongolafamily.ability.inherited.rain;

import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.inherited.rain.PouringRainWaveEntity;
import com.mojang.math.Vector3f;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InheritedPouringRainAbility {

    /**
     * Window and cooldowns are in ticks at 20 per second: 50 ticks is 2.5 s, 160 ticks is 8 s on
     * success and 100 ticks is 5 s on failure.
     */
    public static final int PARRY_WINDOW_TICKS = 50;
    public static final int SUCCESS_COOLDOWN_TICKS = 8 * 20;
    public static final int FAILURE_COOLDOWN_TICKS = 5 * 20;

    /**
     * Used twice in retaliate: once to grow the search box and once as the true spherical cutoff.
     */
    public static final double COUNTER_RADIUS = 6.0;
    public static final float COUNTER_DAMAGE = 12.0F;
    public static final double KNOCKBACK = 0.8;

    public static final double SPIRAL_RADIUS = 0.85;
    public static final double SPIRAL_HEIGHT = 1.85;
    public static final double SPIRAL_SPEED = 0.29;
    public static final int SPIRAL_STRANDS = 3;
    public static final float PARTICLE_SIZE = 0.85F;

    private static final DustParticleOptions RAIN_BLUE =
            new DustParticleOptions(new Vector3f(0.13F, 0.64F, 1.0F), PARTICLE_SIZE);

    /**
     * Values are absolute ticks compared against the player's current level time. The maps are
     * static, so they are shared by all levels and hold entries until a parry ends or the server
     * stops.
     */
    private static final Map<UUID, Long> PARRY_END = new HashMap<>();
    private static final Map<UUID, Long> COOLDOWN_END = new HashMap<>();

    private InheritedPouringRainAbility() {
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Clearing stops end ticks from one server session from blocking or granting parries in
        // the next one, whose world time may differ.
        PARRY_END.clear();
        COOLDOWN_END.clear();
    }

    /**
     * Ignored while a window is open, refused with a seconds readout while cooling down, and
     * otherwise opens a fresh window. This method never sets a cooldown; only a landed parry or an
     * expired window does.
     */
    public static void activate(ServerPlayer player) {
        long now = player.f_19853_.m_46467_();
        UUID id = player.m_20148_();

        Long activeUntil = PARRY_END.get(id);
        // Pressing again inside an open window does nothing, so the window can't be extended or
        // reset.
        if (activeUntil != null && now < activeUntil) {
            return;
        }

        long readyAt = COOLDOWN_END.getOrDefault(id, 0L);
        if (now < readyAt) {
            // Example: with 30 ticks left, 30 / 20.0 = 1.5, shown as "1.5s".
            double seconds = (readyAt - now) / 20.0;
            player.m_5661_(Component.m_237113_(String.format("Pouring Rain cooldown: %.1fs", seconds)).m_130940_(ChatFormatting.AQUA), true);
            return;
        }

        PARRY_END.put(id, now + PARRY_WINDOW_TICKS);
        player.m_5661_(Component.m_237113_("Pouring Rain: Parry ready!").m_130940_(ChatFormatting.AQUA), true);
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // This one damage source is let through untouched, so it neither uses up nor is blocked by
        // the window.
        if (event.getSource() == DamageSource.f_19317_) {
            return;
        }

        long now = player.f_19853_.m_46467_();
        UUID id = player.m_20148_();

        Long parryUntil = PARRY_END.get(id);
        if (parryUntil == null || now >= parryUntil) {
            return;
        }

        Entity attacker = event.getSource().m_7639_();
        // Hits with no source entity, or from the player themself, go through uncancelled and
        // leave the window open for a later hit.
        if (attacker == null || attacker == player) {
            return;
        }

        event.setCanceled(true);
        // Removing the window before retaliating means a second hit in the same tick is not
        // parried. onPlayerTick then finds no entry, so the failure cooldown can't overwrite the
        // success one.
        PARRY_END.remove(id);
        COOLDOWN_END.put(id, now + SUCCESS_COOLDOWN_TICKS);

        retaliate(player, attacker);
    }

    private static void retaliate(ServerPlayer player, Entity attacker) {
        ServerLevel level = (ServerLevel) player.f_19853_;

        if (attacker instanceof LivingEntity living) {
            // Loops over a copy because removing effects would change the collection being
            // iterated.
            for (MobEffectInstance effect : List.copyOf(living.m_21220_())) {
                if (effect.m_19544_().m_19483_() == MobEffectCategory.BENEFICIAL) {
                    living.m_21195_(effect.m_19544_());
                }
            }
        }

        // The inflated box is a cube, so the filter below also drops its corners beyond 6 blocks
        // (squared distance above 36). The attacker is hit too if it is in range.
        AABB area = player.m_20191_().m_82400_(COUNTER_RADIUS);
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, area, entity ->
                entity != player && entity.m_6084_() && entity.m_20280_(player) <= (COUNTER_RADIUS * COUNTER_RADIUS)
        );

        for (LivingEntity target : targets) {
            target.m_6469_(DamageSource.m_19344_(player), COUNTER_DAMAGE);

            Vec3 away = target.m_20182_().m_82546_(player.m_20182_());
            Vec3 horizontal = new Vec3(away.f_82479_, 0.0, away.f_82481_);
            // A target almost straight above or below the player has no usable horizontal
            // direction, so it takes damage but no push.
            if (horizontal.m_82556_() > 1.0E-4) {
                horizontal = horizontal.m_82541_().m_82490_(KNOCKBACK);
                // Pushes 0.8 outward along the horizontal line from the player, plus a fixed 0.2
                // upward.
                target.m_5997_(horizontal.f_82479_, 0.2, horizontal.f_82481_);
                target.f_19864_ = true;
            }
        }

        PouringRainWaveEntity wave = new PouringRainWaveEntity(ModEntities.POURING_RAIN_WAVE.get(), level);
        wave.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        level.m_7967_(wave);

        player.m_5661_(Component.m_237113_("Pouring Rain: Counter!").m_130940_(ChatFormatting.AQUA), true);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs only once per tick (END phase) and only on the server, where the maps are kept.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        UUID id = player.m_20148_();
        Long parryUntil = PARRY_END.get(id);
        if (parryUntil == null) {
            return;
        }

        long now = player.f_19853_.m_46467_();
        if (now < parryUntil) {
            spawnParrySpiral((ServerLevel) player.f_19853_, player, now);
            return;
        }

        // Reached only when the window ran out with no parry, so the unused window costs the 5 s
        // failure cooldown.
        if (now >= parryUntil) {
            PARRY_END.remove(id);
            COOLDOWN_END.put(id, now + FAILURE_COOLDOWN_TICKS);
        }
    }

    /**
     * Draws 3 strands spaced 120° apart, each with 3 points a third of a loop apart, which gives 9
     * dust particles per call.
     */
    private static void spawnParrySpiral(ServerLevel level, ServerPlayer player, long tick) {
        double phase = tick * SPIRAL_SPEED;
        for (int strand = 0; strand < SPIRAL_STRANDS; strand++) {
            double strandOffset = (Math.PI * 2.0 * strand) / SPIRAL_STRANDS;
            for (int point = 0; point < 3; point++) {
                // Climbs 0.075 of the height per tick, so each point wraps from bottom to top
                // about every 13.3 ticks. Example: tick 100 with strand 0 and point 0 gives 7.5 %
                // 1 = 0.5, which is y = feet + 0.2 + 0.925.
                double heightProgress = ((tick * 0.075) + (point / 3.0) + (strand / (double) SPIRAL_STRANDS)) % 1.0;
                double angle = phase + strandOffset + (heightProgress * Math.PI * 2.0);
                // The radius pulses between 0.92 and 1.0 of 0.85, that is from about 0.78 to 0.85
                // blocks.
                double radius = SPIRAL_RADIUS * (0.92 + 0.08 * Math.sin(tick * 0.20));

                double x = player.m_20185_() + (Math.cos(angle) * radius);
                double y = player.m_20186_() + 0.20 + (heightProgress * SPIRAL_HEIGHT);
                double z = player.m_20189_() + (Math.sin(angle) * radius);

                level.m_8767_(RAIN_BLUE, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
                // Adds one extra particle per strand on every third tick, placed only at its first
                // point.
                if (point == 0 && (tick % 3L) == 0L) {
                    level.m_8767_(ParticleTypes.f_123769_, x, y, z, 1, 0.04, 0.03, 0.04, 0.01);
                }
            }
        }
    }
}
