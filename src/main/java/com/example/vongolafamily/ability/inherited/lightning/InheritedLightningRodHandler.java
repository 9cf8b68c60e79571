/*
 * Acts as a lightning rod for server players who have the thunder set active and pass canUse. When
 * a bolt without the redirect tag joins a server level, the nearest such player within 30 units
 * takes it: a jagged particle line is drawn to the player, a tagged bolt is spawned on the player,
 * and the player gets a 400-tick effect plus a chance at bonus max health. The bonus total and the
 * time of the last gain live in persistent data and feed one attribute modifier. A check every 20
 * ticks restores that modifier if it is missing or stale.
 */
package com.example.vongolafamily.ability.inherited.lightning;

import com.mojang.math.Vector3f;

import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily")
public final class InheritedLightningRodHandler {
    /**
     * Used both to inflate the search box and as the squared-distance bound (900) in the filter,
     * so players in the cube's corners are left out.
     */
    private static final double ROD_RADIUS = 30.0;
    /**
     * Each accepted gain adds 4, capped at 40, so ten gains spaced at least 200 ticks apart reach
     * the cap from zero.
     */
    private static final double HEALTH_PER_STRIKE = 4.0;
    private static final double MAX_BONUS_HEALTH = 40.0;
    private static final int HEALTH_GAIN_BUFFER_TICKS = 200; // 10 seconds

    private static final int SPEED_DURATION_TICKS = 20 * 20;

    public static final String BONUS_HEALTH_KEY = "vongolafamily_inherited_lightning_bonus_health";
    private static final String LAST_HEALTH_GAIN_KEY = "vongolafamily_inherited_lightning_last_health_gain";

    /**
     * Marks bolts this handler spawns, so their own join event returns early instead of
     * redirecting again in a loop.
     */
    private static final String REDIRECTED_BOLT_TAG = "vongolafamily_inherited_lightning_redirected";

    /**
     * A fixed UUID lets applyPermanentHealth and onPlayerTick find and replace the same single
     * modifier on every call.
     */
    private static final UUID BONUS_HEALTH_UUID =
            UUID.fromString("e557950d-6ca9-45a8-b4c5-516ff9cc1804");

    private InheritedLightningRodHandler() {
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof LightningBolt bolt)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        if (bolt.getPersistentData().m_128471_(REDIRECTED_BOLT_TAG)) return;

        AABB searchBox = bolt.m_20191_().m_82400_(ROD_RADIUS);
        List<ServerPlayer> players = level.m_6443_(ServerPlayer.class, searchBox,
                p -> p.m_6084_()
                        && InheritedThunderSetLogic.isActive(p)
                        && InheritedLightningAbilityHelper.canUse(p));

        // Only players within 30 units by squared distance are kept, and the closest one takes the
        // bolt.
        ServerPlayer target = players.stream()
                .filter(p -> p.m_20280_(bolt) <= ROD_RADIUS * ROD_RADIUS)
                .min(Comparator.comparingDouble(p -> p.m_20280_(bolt)))
                .orElse(null);

        if (target == null) return;

        redirectLightning(level, bolt, target);
    }

    private static void redirectLightning(ServerLevel level, LightningBolt original, ServerPlayer player) {
        // Make the vanilla bolt visual only (still plays sound but does no damage)
        original.m_20874_(true);

        // Draw a jagged bolt from the original strike to the player
        spawnHorizontalLightningBolt(level, original.m_20182_().m_82520_(0, 1.0, 0), player.m_20182_().m_82520_(0, 1.0, 0));

        // The new bolt is placed on the player and switched with m_20874_ like the original. It is
        // tagged before it is added to the level, so onEntityJoin already sees the tag when it
        // fires.
        LightningBolt redirected = EntityType.f_20465_.m_20615_(level);
        if (redirected != null) {
            redirected.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
            redirected.m_20874_(true);
            redirected.getPersistentData().m_128379_(REDIRECTED_BOLT_TAG, true);

            level.m_7967_(redirected);
        }

        // Runs even when no bolt could be created, so the player's reward does not depend on the
        // visual.
        onRedirectedStrike(player);
    }

    private static void spawnHorizontalLightningBolt(ServerLevel level, Vec3 from, Vec3 to) {
        Vec3 delta = to.m_82546_(from);
        double length = delta.m_82553_();
        if (length < 0.1) return;

        Vec3 dir = delta.m_82541_();

        // Build a stable perpendicular basis
        Vec3 up = Math.abs(dir.f_82480_) < 0.9 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
        // When the direction is nearly vertical, +X replaces +Y as the helper axis so the product
        // with dir does not collapse toward zero; right and realUp then lie perpendicular to dir.
        Vec3 right = dir.m_82537_(up).m_82541_();
        Vec3 realUp = dir.m_82537_(right).m_82541_();

        // A new Random per call gives each drawn bolt a different shape.
        Random random = new Random();
        // At least 8 segments, one per 1.25 units: a 20-unit path gives 16 segments and a 5-unit
        // path still gets 8.
        int segments = Math.max(8, (int) Math.ceil(length / 1.25));

        Vec3 prev = from;
        for (int i = 1; i <= segments; i++) {
            double t = i / (double) segments;
            Vec3 point = from.m_82549_(dir.m_82490_(length * t));

            // Interior points are pushed up to 0.45 units either way along right and realUp. The
            // last point is set exactly to the target so the line always ends on the player.
            if (i != segments) {
                double jitter = 0.45;
                double rx = (random.nextDouble() - 0.5) * 2.0 * jitter;
                double ry = (random.nextDouble() - 0.5) * 2.0 * jitter;
                point = point.m_82549_(right.m_82490_(rx)).m_82549_(realUp.m_82490_(ry));
            } else {
                point = to;
            }

            spawnLightningSegment(level, prev, point);
            prev = point;
        }
    }

    private static void spawnLightningSegment(ServerLevel level, Vec3 from, Vec3 to) {
        Vec3 delta = to.m_82546_(from);
        double length = delta.m_82553_();
        if (length <= 0.01) return;

        Vec3 dir = delta.m_82541_();
        // Points every 0.1 units with no spread. A 1.25-unit segment gives 13 steps and 14 points,
        // with core dust on 7 of them and the third particle type on 5.
        int steps = Math.max(2, (int) Math.ceil(length / 0.1));

        for (int i = 0; i <= steps; i++) {
            double t = i / (double) steps;
            Vec3 p = from.m_82549_(dir.m_82490_(length * t));

            level.m_8767_(ROD_LIGHTNING, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0, 0, 0, 0.0);

            if (i % 2 == 0) {
                level.m_8767_(ROD_CORE, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0, 0, 0, 0.0);
            }

            if (i % 3 == 0) {
                level.m_8767_(ParticleTypes.f_175830_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.025, 0.025, 0.025, 0.01);
            }
        }
    }

    private static void onRedirectedStrike(ServerPlayer player) {
        // Lasts 400 ticks at amplifier 1 with its icon shown, unlike the hidden passive effects.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, SPEED_DURATION_TICKS, 1, false, false, true));
        tryGainPermanentHealth(player);
    }

    private static final DustParticleOptions ROD_LIGHTNING =
            new DustParticleOptions(new Vector3f(0.45F, 1.0F, 0.15F), 1.0F);

    private static final DustParticleOptions ROD_CORE =
            new DustParticleOptions(new Vector3f(0.90F, 1.0F, 0.80F), 0.75F);

    private static void tryGainPermanentHealth(ServerPlayer player) {
        double bonus = player.getPersistentData().m_128459_(BONUS_HEALTH_KEY);
        if (bonus >= MAX_BONUS_HEALTH) return;

        long now = player.f_19853_.m_46467_();
        long last = player.getPersistentData().m_128454_(LAST_HEALTH_GAIN_KEY);
        // A stored last time of 0 skips the buffer, so the first gain is immediate. Later gains
        // need 200 ticks: a last gain at 5000 blocks further gains until 5200.
        if (last > 0 && (now - last) < HEALTH_GAIN_BUFFER_TICKS) return;

        // Example: a bonus of 38 becomes min(40, 42) = 40. The time is stored only when a gain
        // actually happens.
        double newBonus = Math.min(MAX_BONUS_HEALTH, bonus + HEALTH_PER_STRIKE);
        player.getPersistentData().m_128347_(BONUS_HEALTH_KEY, newBonus);
        player.getPersistentData().m_128356_(LAST_HEALTH_GAIN_KEY, now);

        applyPermanentHealth(player);
    }

    /**
     * Rebuilds the modifier from the stored bonus. The old modifier is removed by UUID, the value
     * is clamped to 0–40, and nothing is added when the result is 0 or less, so at most one
     * modifier with this UUID exists afterwards.
     */
    public static void applyPermanentHealth(ServerPlayer player) {
        AttributeInstance inst = player.m_21051_(Attributes.f_22276_);
        if (inst == null) return;

        // Always reset first
        inst.m_22120_(BONUS_HEALTH_UUID);

        double bonus = player.getPersistentData().m_128459_(BONUS_HEALTH_KEY);
        // clamp for any previously-saved value
        bonus = Math.max(0.0, Math.min(MAX_BONUS_HEALTH, bonus));
        if (bonus <= 0.0) return;

        // Add a FRESH modifier instance each time.
        inst.m_22125_(new AttributeModifier(
                BONUS_HEALTH_UUID,
                "Inherited Lightning Rod Health",
                bonus,
                AttributeModifier.Operation.ADDITION
        ));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.f_19797_ % 20 != 0) return;

        double bonus = player.getPersistentData().m_128459_(BONUS_HEALTH_KEY);
        if (bonus <= 0.0) return;

        AttributeInstance inst = player.m_21051_(Attributes.f_22276_);
        if (inst == null) return;

        AttributeModifier current = inst.m_22111_(BONUS_HEALTH_UUID);
        // Reapplies when the modifier is missing or its amount differs from the stored bonus by
        // more than 0.001. A stored bonus of 0 or less returns earlier, so this check does nothing
        // in that case.
        if (current == null || Math.abs(current.m_22218_() - bonus) > 0.001) {
            applyPermanentHealth(player);
        }
    }
}
