/*
 * Runs a delayed area attack centred where a player activates it. activate records a PendingDomain
 * and plays the opening effects. The server tick handler then grows a particle ring for
 * TELEGRAPH_TICKS ticks, and after that eruptDomain spawns rings of MistSpireEntity, damages
 * qualifying living entities within DOMAIN_RADIUS and launches them upward. Each launched entity
 * is recorded as a LaunchedTarget, and a later tick applies the landing effects once the entity
 * has left the ground and landed again. Both lists are static and shared by every caster, and in
 * each tick pending domains are processed before launched targets.
 */
package com.example.vongolafamily.ability.mist;

import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.mist.MistSpireEntity;
import com.mojang.math.Vector3f;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.EntityDamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 幻霧の領域：下界
 *
 * <p>発動位置を中心に、0.5秒後に発動する領域を登録する。
 *
 * <p>待機中は中心から外側へ広がる紫パーティクルの円を描画し、同時に地表の紫霧を追加展開する。
 *
 * <p>発動時はミストスパイアを円状に生成し、半径16ブロック内の対象へ {@code vongola_mist_domain} の
 * {@code 16ダメージ} とY軸速度 {@code 1.2} を与え、
 * 着地時に {@code 2.5秒} の {@code 移動速度低下Lv.4} と {@code 採掘速度低下Lv.1} を付与する。
 */
@Mod.EventBusSubscriber(modid = "vongolafamily")
public final class DomainOfTheUnderworldAbility {
    /**
     * Radius in blocks of both the full-size telegraph ring and the spherical hit check; the
     * eruption dust rings and spire rings are hard-coded to stay within it.
     */
    private static final double DOMAIN_RADIUS = 16.0;
    /**
     * Telegraph length in ticks; at 20 ticks per second this is the half-second delay before
     * eruption.
     */
    private static final int TELEGRAPH_TICKS = 10;
    private static final float DOMAIN_DAMAGE = 16.0F;
    private static final double LAUNCH_Y = 1.2;
    /**
     * Duration in ticks of both landing effects: 50 ticks, or 2.5 seconds.
     */
    private static final int LANDING_EFFECT_TICKS = 50;
    /**
     * Effect amplifiers are zero-based, so 3 displays as level IV and 0 as level I.
     */
    private static final int SLOWNESS_AMPLIFIER = 3;
    private static final int MINING_FATIGUE_AMPLIFIER = 0;

    /**
     * Domains still in their telegraph phase; an entry is removed when it erupts or when its
     * caster can no longer be resolved.
     */
    private static final List<PendingDomain> PENDING_DOMAINS = new ArrayList<>();
    /**
     * Entities launched by an eruption and waiting to land; at most one entry per entity UUID is
     * kept.
     */
    private static final List<LaunchedTarget> LAUNCHED_TARGETS = new ArrayList<>();

    private DomainOfTheUnderworldAbility() {
    }

    /**
     * 幻霧の領域を発動する。
     */
    public static void activate(ServerPlayer player) {
        // Only a server-side level can schedule a domain; on any other level the call does
        // nothing.
        if (!(player.f_19853_ instanceof ServerLevel level)) {
            return;
        }

        // The centre is captured once here, so the domain stays at this point even if the caster
        // moves during the telegraph.
        Vec3 center = player.m_20182_();
        level.m_5594_(
            null,
            player.m_20183_(),
            SoundEvents.f_215771_,
            SoundSource.PLAYERS,
            1.2F,
            0.55F
        );
        level.m_5594_(
            null,
            player.m_20183_(),
            SoundEvents.f_144243_,
            SoundSource.PLAYERS,
            1.4F,
            0.45F
        );

        // The dimension is stored as the text of the level key's location, so later ticks can
        // check that the caster is still in the same dimension.
        PENDING_DOMAINS.add(new PendingDomain(
            player.m_20148_(),
            level.m_46472_().m_135782_().toString(),
            center,
            level.m_46467_()
        ));

        // A small ring and a burst of ground mist give feedback on the activation tick itself,
        // before the first server tick starts growing the ring.
        spawnDomainRing(level, center, 2.0, 24);
        spawnGroundMist(level, center, 55);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Ignoring the START phase keeps the work to one pass per server tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Domains are ticked first, so targets launched by an eruption are already in
        // LAUNCHED_TARGETS when tickLaunchedTargets runs in the same tick; its two-tick grace
        // period keeps that first pass from treating them as landed.
        tickPendingDomains(event);
        tickLaunchedTargets(event);
    }

    private static void tickPendingDomains(TickEvent.ServerTickEvent event) {
        Iterator<PendingDomain> iterator = PENDING_DOMAINS.iterator();
        while (iterator.hasNext()) {
            PendingDomain pending = iterator.next();
            // The caster is looked up by UUID on every tick; if the caster has logged out, the
            // domain is dropped without erupting.
            ServerPlayer caster = event.getServer().m_6846_().m_11259_(pending.casterId);
            if (caster == null) {
                iterator.remove();
                continue;
            }
            if (!(caster.f_19853_ instanceof ServerLevel level)) {
                iterator.remove();
                continue;
            }
            // If the caster has changed dimension since activation, the domain is discarded
            // instead of erupting in the caster's new level.
            if (!level.m_46472_().m_135782_().toString().equals(pending.dimension)) {
                iterator.remove();
                continue;
            }

            // Elapsed ticks since activation, measured on the game clock of the caster's level.
            long elapsed = level.m_46467_() - pending.startGameTime;
            if (elapsed < TELEGRAPH_TICKS) {
                // Progress runs from 0.1 to 1.0 across the ten telegraph ticks. For example,
                // elapsed 0 gives radius 1.6 and 24 + (int) 4.8 = 28 particles, while elapsed 9
                // gives radius 16 and 72 particles.
                double progress = (elapsed + 1.0) / TELEGRAPH_TICKS;
                double radius = DOMAIN_RADIUS * progress;
                int particleCount = 24 + (int) (progress * 48);
                spawnDomainRing(level, pending.center, radius, particleCount);
                spawnGroundMist(level, pending.center, 28);
                continue;
            }

            // From elapsed 10 onward the domain erupts and is removed in the same pass, so it
            // cannot erupt twice.
            eruptDomain(level, caster, pending.center);
            iterator.remove();
        }
    }

    private static void eruptDomain(ServerLevel level, ServerPlayer caster, Vec3 center) {
        // Sounds and ground effects are anchored at the stored centre, not at the caster's current
        // position.
        level.m_5594_(
            null,
            new BlockPos(center.f_82479_, center.f_82480_, center.f_82481_),
            SoundEvents.f_215771_,
            SoundSource.PLAYERS,
            1.8F,
            0.72F
        );
        level.m_5594_(
            null,
            new BlockPos(center.f_82479_, center.f_82480_, center.f_82481_),
            SoundEvents.f_144243_,
            SoundSource.PLAYERS,
            2.0F,
            0.3F
        );

        // Four concentric dust rings at 4-block steps mark the domain out to DOMAIN_RADIUS.
        spawnDomainRing(level, center, 4.0, 32);
        spawnDomainRing(level, center, 8.0, 48);
        spawnDomainRing(level, center, 12.0, 64);
        spawnDomainRing(level, center, 16.0, 80);
        spawnGroundMist(level, center, 240);
        // The spire rings hold 5, 8, 11 and 14 spires, 38 in total. Each offset after the first is
        // half that ring's spacing (π/8 for 8 spires spaced π/4 apart), so spires on neighbouring
        // rings do not line up.
        spawnSpireRing(level, center, 4.0, 5, 0.0);
        spawnSpireRing(level, center, 8.0, 8, Math.PI / 8.0);
        spawnSpireRing(level, center, 12.0, 11, Math.PI / 11.0);
        spawnSpireRing(level, center, 15.5, 14, Math.PI / 14.0);

        // The box query is a cube 32 blocks on a side; isValidTarget then trims it to a sphere of
        // radius DOMAIN_RADIUS.
        AABB searchArea = new AABB(
            center.f_82479_ - DOMAIN_RADIUS,
            center.f_82480_ - DOMAIN_RADIUS,
            center.f_82481_ - DOMAIN_RADIUS,
            center.f_82479_ + DOMAIN_RADIUS,
            center.f_82480_ + DOMAIN_RADIUS,
            center.f_82481_ + DOMAIN_RADIUS
        );
        List<LivingEntity> targets = level.m_6443_(
            LivingEntity.class,
            searchArea,
            entity -> isValidTarget(caster, entity, center)
        );

        // Each target is hit independently, and any target whose damage is rejected is neither
        // launched nor tracked.
        for (LivingEntity target : targets) {
            hitTarget(level, caster, target);
        }
    }

    /**
     * Checks run in order: the caster is excluded first, then dead entities, then anything farther
     * than 16 blocks (squared distance above 256). Players and Monster instances are always hit,
     * other Mob instances only while their current target is the caster, and any other living
     * entity is skipped.
     */
    private static boolean isValidTarget(ServerPlayer caster, LivingEntity target, Vec3 center) {
        if (target == caster) {
            return false;
        }
        if (!target.m_6084_()) {
            return false;
        }
        if (target.m_20182_().m_82557_(center) > DOMAIN_RADIUS * DOMAIN_RADIUS) {
            return false;
        }
        if (target instanceof ServerPlayer) {
            return true;
        }
        if (target instanceof Monster) {
            return true;
        }
        if (target instanceof Mob mob) {
            return mob.m_5448_() == caster;
        }
        return false;
    }

    private static void hitTarget(ServerLevel level, ServerPlayer caster, LivingEntity target) {
        // A new damage source is made for each target; it names the caster as the attacker and
        // carries the vongola_mist_domain message id.
        EntityDamageSource damageSource = new EntityDamageSource("vongola_mist_domain", caster);
        damageSource.m_19380_();
        damageSource.m_19389_();
        // The result of hurt gates everything after it: when no damage is applied, there are no
        // particles, no launch and no landing tracking.
        boolean damaged = target.m_6469_(damageSource, DOMAIN_DAMAGE);
        if (!damaged) {
            return;
        }

        DustParticleOptions indigo = createIndigoDust(1.5F);
        level.m_8767_(
            indigo,
            target.m_20185_(),
            target.m_20186_() + target.m_20206_() * 0.5,
            target.m_20189_(),
            30,
            0.45,
            0.65,
            0.45,
            0.035
        );
        level.m_8767_(
            ParticleTypes.f_123760_,
            target.m_20185_(),
            target.m_20186_() + 0.3,
            target.m_20189_(),
            18,
            0.35,
            0.15,
            0.35,
            0.15
        );

        // Horizontal motion is kept, and only the vertical component is replaced with LAUNCH_Y.
        Vec3 motion = target.m_20184_();
        target.m_20334_(motion.f_82479_, LAUNCH_Y, motion.f_82481_);
        target.f_19812_ = true;
        // Dropping any earlier entry first means a target caught by two overlapping domains is
        // tracked only from its latest launch. This runs while PENDING_DOMAINS is being iterated,
        // not LAUNCHED_TARGETS, so changing this list here is allowed.
        removeExistingLaunchTracking(target.m_20148_());
        LAUNCHED_TARGETS.add(new LaunchedTarget(
            target.m_20148_(),
            level.m_46472_().m_135782_().toString(),
            level.m_46467_()
        ));
    }

    /**
     * Each tracked target goes through these steps: resolve it by UUID, give up after 200 ticks,
     * wait two ticks, note that it has left the ground, then apply the landing effects on the
     * first grounded tick after that.
     */
    private static void tickLaunchedTargets(TickEvent.ServerTickEvent event) {
        Iterator<LaunchedTarget> iterator = LAUNCHED_TARGETS.iterator();
        while (iterator.hasNext()) {
            LaunchedTarget launched = iterator.next();
            LivingEntity target = findLivingEntity(event, launched.entityId, launched.dimension);
            // A target that is unloaded, in another dimension or dead stops being tracked and gets
            // no landing effects.
            if (target == null || !target.m_6084_()) {
                iterator.remove();
                continue;
            }

            // Elapsed time uses the target's own level clock. Entries older than 200 ticks (10
            // seconds) are dropped, so a target that never leaves or never returns to the ground
            // is not tracked forever.
            long elapsed = target.f_19853_.m_46467_() - launched.launchGameTime;
            if (elapsed > 200L) {
                iterator.remove();
                continue;
            }
            // For the first two ticks the ground state is not inspected, since it may still
            // reflect the moment before the launch.
            if (elapsed < 2L) {
                continue;
            }

            if (!target.m_20096_()) {
                launched.wasAirborne = true;
                continue;
            }
            // Standing on the ground counts as a landing only after the target has been seen
            // airborne; a target that never leaves the ground keeps waiting until the 200-tick
            // limit.
            if (!launched.wasAirborne) {
                continue;
            }

            applyLandingEffects(target);
            iterator.remove();
        }
    }

    /**
     * Both effects are created with ambient set to false and with both the particle and icon flags
     * set to true.
     */
    private static void applyLandingEffects(LivingEntity target) {
        target.m_7292_(new MobEffectInstance(
            MobEffects.f_19597_,
            LANDING_EFFECT_TICKS,
            SLOWNESS_AMPLIFIER,
            false,
            true,
            true
        ));
        target.m_7292_(new MobEffectInstance(
            MobEffects.f_19599_,
            LANDING_EFFECT_TICKS,
            MINING_FATIGUE_AMPLIFIER,
            false,
            true,
            true
        ));

        // Particles are sent only when the target is in a server level; the effects above are
        // applied regardless.
        if (target.f_19853_ instanceof ServerLevel level) {
            DustParticleOptions indigo = createIndigoDust(1.35F);
            level.m_8767_(
                indigo,
                target.m_20185_(),
                target.m_20186_() + 0.1,
                target.m_20189_(),
                32,
                0.65,
                0.08,
                0.65,
                0.02
            );
            level.m_8767_(
                ParticleTypes.f_123760_,
                target.m_20185_(),
                target.m_20186_() + 0.1,
                target.m_20189_(),
                14,
                0.55,
                0.05,
                0.55,
                0.08
            );
        }
    }

    /**
     * Scans every server level for the one whose key text matches the stored dimension and looks
     * the UUID up there; returns null when the entity is absent or is not a living entity.
     */
    private static LivingEntity findLivingEntity(TickEvent.ServerTickEvent event, UUID entityId, String dimension) {
        for (ServerLevel level : event.getServer().m_129785_()) {
            if (!level.m_46472_().m_135782_().toString().equals(dimension)) {
                continue;
            }
            Entity entity = level.m_8791_(entityId);
            if (entity instanceof LivingEntity living) {
                return living;
            }
        }
        return null;
    }

    private static void removeExistingLaunchTracking(UUID entityId) {
        LAUNCHED_TARGETS.removeIf(launched -> launched.entityId.equals(entityId));
    }

    private static void spawnGroundMist(ServerLevel level, Vec3 center, int count) {
        DustParticleOptions indigo = createIndigoDust(1.15F);
        for (int i = 0; i < count; i++) {
            // Taking the square root of a uniform value before scaling spreads the points evenly
            // over the disc's area; without it, points would bunch toward the centre.
            double radius = Math.sqrt(level.f_46441_.m_188500_()) * DOMAIN_RADIUS;
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
            double x = center.f_82479_ + Math.cos(angle) * radius;
            double z = center.f_82481_ + Math.sin(angle) * radius;

            // Each point is placed on the highest motion-blocking block in its column, with leaves
            // excluded; the y of 0 in the query position does not affect the result.
            BlockPos surface = level.m_5452_(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                new BlockPos(Mth.m_14107_(x), 0, Mth.m_14107_(z))
            );
            double y = surface.m_123342_() + 0.06;
            level.m_8767_(
                indigo,
                x,
                y,
                z,
                1,
                0.08,
                0.015,
                0.08,
                0.005
            );

            // About one point in five also gets a second particle type just above the dust.
            if (level.f_46441_.m_188503_(5) == 0) {
                level.m_8767_(
                    ParticleTypes.f_123760_,
                    x,
                    y + 0.03,
                    z,
                    1,
                    0.05,
                    0.01,
                    0.05,
                    0.01
                );
            }
        }
    }

    /**
     * Places count spires evenly around the circle, starting at angleOffset radians.
     */
    private static void spawnSpireRing(ServerLevel level, Vec3 center, double radius, int count, double angleOffset) {
        for (int i = 0; i < count; i++) {
            double angle = angleOffset + Math.PI * 2.0 * i / count;
            double x = center.f_82479_ + Math.cos(angle) * radius;
            double z = center.f_82481_ + Math.sin(angle) * radius;
            spawnSpire(level, x, z, angle);
        }
    }

    private static void spawnSpire(ServerLevel level, double x, double z, double angle) {
        BlockPos surface = level.m_5452_(
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            new BlockPos(Mth.m_14107_(x), 0, Mth.m_14107_(z))
        );

        var spire = new MistSpireEntity(ModEntities.MIST_SPIRE.get(), level);
        // Each spire's yaw is its ring angle in degrees plus 90, so its rotation follows its
        // position on the ring.
        spire.m_7678_(x, surface.m_123342_(), z, (float) Math.toDegrees(angle) + 90.0F, 0.0F);
        level.m_7967_(spire);
    }

    private static void spawnDomainRing(ServerLevel level, Vec3 center, double radius, int particleCount) {
        DustParticleOptions indigo = createIndigoDust(1.25F);
        for (int i = 0; i < particleCount; i++) {
            // Particles are evenly spaced by angle and sent with zero spread and zero speed, so
            // each one stays exactly on the ring, 0.08 above the surface.
            double angle = Math.PI * 2.0 * i / particleCount;
            double x = center.f_82479_ + Math.cos(angle) * radius;
            double z = center.f_82481_ + Math.sin(angle) * radius;

            BlockPos surface = level.m_5452_(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                new BlockPos(Mth.m_14107_(x), 0, Mth.m_14107_(z))
            );
            level.m_8767_(
                indigo,
                x,
                surface.m_123342_() + 0.08,
                z,
                1,
                0.0,
                0.0,
                0.0,
                0.0
            );
        }
    }

    /**
     * Every dust effect in this class shares this colour; callers differ only in the size they
     * pass.
     */
    private static DustParticleOptions createIndigoDust(float size) {
        return new DustParticleOptions(
            new Vector3f(0.3529412F, 0.09411765F, 0.6039216F),
            size
        );
    }

    /**
     * Snapshot of one activation: who cast it, the dimension key text, the centre, and the game
     * time at which it started.
     */
    private static final class PendingDomain {
        private final UUID casterId;
        private final String dimension;
        private final Vec3 center;
        private final long startGameTime;

        private PendingDomain(UUID casterId, String dimension, Vec3 center, long startGameTime) {
            this.casterId = casterId;
            this.dimension = dimension;
            this.center = center;
            this.startGameTime = startGameTime;
        }
    }

    /**
     * Tracking record for one launched entity. wasAirborne is its only mutable field and is set
     * once the target has been seen off the ground.
     */
    private static final class LaunchedTarget {
        private final UUID entityId;
        private final String dimension;
        private final long launchGameTime;
        private boolean wasAirborne = false;

        private LaunchedTarget(UUID entityId, String dimension, long launchGameTime) {
            this.entityId = entityId;
            this.dimension = dimension;
            this.launchGameTime = launchGameTime;
        }
    }
}
