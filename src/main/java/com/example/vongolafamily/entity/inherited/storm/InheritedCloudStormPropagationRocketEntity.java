/*
 * Flies a storm-cloud rocket in one of three modes: a parent fired along the owner's look
 * direction, a barrage parent that climbs and then drops after configureBarrageParent, and micro
 * rockets that a parent spawns when it blows up. Each tick sets the vertical speed by mode and
 * traces the step against blocks. On the server it then checks for living entities crossed by the
 * step and detonates on the nearest one. Detonation deals splash damage with distance falloff,
 * adds disintegration stacks and sends particles and a sound. A non-micro rocket with a living
 * owner also scatters six micro rockets. The tick counter and both mode flags are saved with the
 * entity.
 */
package com.example.vongolafamily.entity.inherited.storm;

import com.example.vongolafamily.effect.DisintegrationHandler;
import com.example.vongolafamily.entity.ModEntities;
import com.mojang.math.Vector3f;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.builder.ILoopType;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

public class InheritedCloudStormPropagationRocketEntity extends Projectile implements IAnimatable {

    /**
     * Speed in blocks per tick along the owner's look vector, used only by the owner constructor;
     * barrage parents and micro rockets take their own speeds.
     */
    private static final double PARENT_SPEED = 1.65D;
    /**
     * Age limits checked against ticksInAir: a parent or barrage parent detonates in place when it
     * reaches 45 ticks, while a micro rocket is removed without exploding at 24.
     */
    private static final int PARENT_LIFESPAN = 45;
    private static final int MICRO_LIFESPAN = 24;
    /**
     * Micro rockets hold an upward speed of 0.34 for their first 4 ticks, then lose 0.16 per tick
     * down to -1.25; one launched by propagate is at 0.18 on tick 5 and -0.14 on tick 7, and first
     * reaches the cap on tick 14.
     */
    private static final int MICRO_RISE_TICKS = 4;
    private static final double MICRO_RISE_SPEED = 0.34D;
    private static final double MICRO_OUTWARD_SPEED = 0.28D;
    private static final double MICRO_FALL_ACCELERATION = 0.16D;
    private static final double MICRO_MAX_FALL_SPEED = -1.25D;
    /**
     * Full damage at the blast centre, falling linearly to 45% at the splash radius, so a parent
     * deals 8 at the centre and 3.6 at 2.5 blocks, and a micro rocket deals 4 and 1.8.
     */
    private static final float PARENT_DAMAGE = 8.0F;
    private static final float MICRO_DAMAGE = 4.0F;
    private static final double PARENT_SPLASH_RADIUS = 2.5D;
    private static final double MICRO_SPLASH_RADIUS = 1.35D;
    /**
     * Micro rockets spawned per parent detonation, spread evenly 60 degrees apart.
     */
    private static final int MICRO_COUNT = 6;
    /**
     * A barrage parent keeps rising at 0.48 for 5 ticks, then falls 0.14 faster each tick until
     * -1.35, which it first reaches on tick 19.
     */
    private static final int BARRAGE_PARENT_RISE_TICKS = 5;
    // 飞高程度控制
    private static final double BARRAGE_PARENT_RISE_SPEED = 0.48D;
    private static final double BARRAGE_PARENT_OUTWARD_SPEED = 0.36D;
    private static final double BARRAGE_PARENT_FALL_ACCELERATION = 0.14D;
    private static final double BARRAGE_PARENT_MAX_FALL_SPEED = -1.35D;

    /**
     * Dust colours shared by the trail and impact particles; the last constructor argument is the
     * particle size.
     */
    public static final DustParticleOptions CLOUD_VIOLET
            = new DustParticleOptions(new Vector3f(0.55F, 0.12F, 1.0F), 1.15F);
    public static final DustParticleOptions CLOUD_LIGHT_VIOLET
            = new DustParticleOptions(new Vector3f(0.78F, 0.40F, 1.0F), 0.85F);
    public static final DustParticleOptions STORM_CRIMSON
            = new DustParticleOptions(new Vector3f(1.0F, 0.04F, 0.12F), 1.0F);

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);
    /**
     * Ticks since spawn or reload, incremented at the start of each tick so the first tick sees 1;
     * it drives both the rise phase and the lifespan.
     */
    private int ticksInAir = 0;
    /**
     * microRocket selects the smaller damage, radius and hit padding and suppresses propagation;
     * barrageParent adds the climb-then-fall arc. With neither flag set, the parent flies
     * straight.
     */
    private boolean microRocket = false;
    private boolean barrageParent = false;

    /**
     * Registry constructor; block physics and gravity are off because tick moves the rocket itself
     * by tracing and then setting its position.
     */
    public InheritedCloudStormPropagationRocketEntity(EntityType<? extends InheritedCloudStormPropagationRocketEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    /**
     * Fires a parent from 0.15 below the owner's eye height, one block ahead along the look
     * vector, at 1.65 blocks per tick in that direction.
     */
    public InheritedCloudStormPropagationRocketEntity(
            EntityType<? extends InheritedCloudStormPropagationRocketEntity> entityType,
            Level level,
            LivingEntity owner
    ) {
        this(entityType, level);
        this.m_5602_(owner);

        Vec3 look = owner.m_20154_().m_82541_();
        Vec3 spawnPos = new Vec3(
                owner.m_20185_(),
                owner.m_20188_() - 0.15D,
                owner.m_20189_()
        ).m_82549_(look.m_82490_(1.0D));

        this.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        this.m_20256_(look.m_82490_(PARENT_SPEED));
        this.updateRotationFromVelocity(look);
    }

    /**
     * Turns a fresh entity into a micro rocket for propagate. A near-zero velocity falls back to
     * 0.28 outward along +X and 0.34 up.
     */
    private void configureMicroRocket(LivingEntity owner, Vec3 pos, Vec3 velocity) {
        this.microRocket = true;
        this.m_5602_(owner);
        this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);

        Vec3 launchVelocity = velocity.m_82556_() <= 1.0E-6D
                ? new Vec3(MICRO_OUTWARD_SPEED, MICRO_RISE_SPEED, 0.0D)
                : velocity;

        this.m_20256_(launchVelocity);
        this.updateRotationFromVelocity(launchVelocity);
    }

    /**
     * Turns this rocket into a barrage parent and restarts its age. Only the horizontal part of
     * outwardDir counts, and if that is near zero the rocket heads along +Z. Example: outwardDir
     * (3, 5, 4) flattens to (0.6, 0, 0.8), giving velocity (0.216, 0.48, 0.288).
     */
    public void configureBarrageParent(LivingEntity owner, Vec3 pos, Vec3 outwardDir) {
        this.microRocket = false;
        this.barrageParent = true;
        this.ticksInAir = 0;
        this.m_5602_(owner);
        this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);

        Vec3 horizontal = new Vec3(outwardDir.f_82479_, 0.0D, outwardDir.f_82481_);
        if (horizontal.m_82556_() <= 1.0E-6D) {
            horizontal = new Vec3(0.0D, 0.0D, 1.0D);
        }

        horizontal = horizontal.m_82541_();
        Vec3 vel = new Vec3(
                horizontal.f_82479_ * BARRAGE_PARENT_OUTWARD_SPEED,
                BARRAGE_PARENT_RISE_SPEED,
                horizontal.f_82481_ * BARRAGE_PARENT_OUTWARD_SPEED
        );

        this.m_20256_(vel);
        this.updateRotationFromVelocity(vel);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.ticksInAir++;

        Vec3 pos = this.m_20182_();
        Vec3 velocity = this.m_20184_();

        // 普通微型云暴火箭逻辑
        if (this.microRocket) {
            // Only the vertical speed is rewritten. The launch horizontal speed carries through
            // unchanged, and writing the result back keeps it for the next tick.
            if (this.ticksInAir <= MICRO_RISE_TICKS) {
                velocity = new Vec3(velocity.f_82479_, MICRO_RISE_SPEED, velocity.f_82481_);
            } else {
                double nextY = Math.max(MICRO_MAX_FALL_SPEED, velocity.f_82480_ - MICRO_FALL_ACCELERATION);
                velocity = new Vec3(velocity.f_82479_, nextY, velocity.f_82481_);
            }
            this.m_20256_(velocity);
        }

        // 弹幕母弹：刚发射时拔高，然后再下落
        if (this.barrageParent) {
            if (this.ticksInAir <= BARRAGE_PARENT_RISE_TICKS) {
                velocity = new Vec3(velocity.f_82479_, BARRAGE_PARENT_RISE_SPEED, velocity.f_82481_);
            } else {
                double nextY = Math.max(BARRAGE_PARENT_MAX_FALL_SPEED, velocity.f_82480_ - BARRAGE_PARENT_FALL_ACCELERATION);
                velocity = new Vec3(velocity.f_82479_, nextY, velocity.f_82481_);
            }
            this.m_20256_(velocity);
        }

        // The step is this tick's velocity added to the current position; the block trace and the
        // entity check both use this same segment.
        Vec3 nextPos = pos.m_82549_(velocity);
        this.updateRotationFromVelocity(velocity);

        // Traces the step against block collision shapes, ignoring fluids. A hit detonates at the
        // contact point with no direct target and ends the tick before the rocket moves.
        BlockHitResult blockHit = this.f_19853_.m_45547_(new ClipContext(
                pos, nextPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this
        ));
        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            this.impact(blockHit.m_82450_(), null);
            return;
        }

        if (!this.f_19853_.f_46443_) {
            // Candidates come from the rocket's box stretched along the step and padded by 0.25
            // for micro rockets or 0.4 otherwise; the owner and dead entities are left out.
            AABB travelBox = this.m_20191_().m_82369_(velocity).m_82400_(this.microRocket ? 0.25D : 0.4D);
            List<LivingEntity> entities = this.f_19853_.m_6443_(
                    LivingEntity.class,
                    travelBox,
                    entity -> entity.m_6084_() && entity != this.m_37282_()
            );

            LivingEntity closest = null;
            double closestDist = Double.MAX_VALUE;

            // A candidate counts only if the step segment passes through its box grown by 0.25.
            // Among those, the one whose position is nearest the step start wins, compared by
            // squared distance.
            for (LivingEntity living : entities) {
                AABB entityBox = living.m_20191_().m_82400_(0.25D);
                if (entityBox.m_82371_(pos, nextPos).isEmpty()) {
                    continue;
                }
                double dist = pos.m_82557_(living.m_20182_());
                if (dist < closestDist) {
                    closestDist = dist;
                    closest = living;
                }
            }

            if (closest != null) {
                // Detonates at the target's mid-height, so the target also falls inside the splash
                // cube and is found again as the direct hit.
                this.impact(closest.m_20182_().m_82520_(0.0D, closest.m_20206_() * 0.5D, 0.0D), closest);
                return;
            }
        }

        // The rocket moves only after both checks find nothing, so a rocket that hits never
        // advances into the obstacle.
        this.m_146884_(nextPos);

        if (this.f_19853_.f_46443_) {
            this.spawnTrail();
        }

        // A parent that times out still detonates at its current spot and so still propagates if
        // it has a living owner; a micro rocket just disappears.
        int lifespan = this.microRocket ? MICRO_LIFESPAN : PARENT_LIFESPAN;
        if (!this.f_19853_.f_46443_ && this.ticksInAir >= lifespan) {
            if (!this.microRocket) {
                this.impact(this.m_20182_(), null);
            } else {
                this.m_146870_();
            }
        }
    }

    /**
     * Server-only detonation: applies splash damage and disintegration stacks, shows effects, may
     * propagate, then removes this rocket. Falloff example for a parent: a target 1.25 blocks from
     * hitPos has scale 0.5 and takes 8 × (1 − 0.275) = 5.8.
     */
    private void impact(Vec3 hitPos, LivingEntity directHit) {
        if (this.f_19853_.f_46443_) {
            return;
        }

        Entity ownerEntity = this.m_37282_();
        // Without a living owner, the damage falls back to a fixed source, no entity is spared by
        // the filter and no micro rockets are spawned.
        LivingEntity owner = ownerEntity instanceof LivingEntity living ? living : null;

        float damage = this.microRocket ? MICRO_DAMAGE : PARENT_DAMAGE;
        double radius = this.microRocket ? MICRO_SPLASH_RADIUS : PARENT_SPLASH_RADIUS;

        DamageSource source = owner != null
                ? DamageSource.m_19367_(this, owner)
                : DamageSource.f_19319_;

        AABB area = new AABB(
                hitPos.f_82479_ - radius, hitPos.f_82480_ - radius, hitPos.f_82481_ - radius,
                hitPos.f_82479_ + radius, hitPos.f_82480_ + radius, hitPos.f_82481_ + radius
        );

        // The cube query is narrowed to a sphere by the distance check below, except for the direct
        // hit. Distance is measured to each target's position, not to its box.
        List<LivingEntity> targets = this.f_19853_.m_6443_(
                LivingEntity.class,
                area,
                entity -> entity.m_6084_() && entity != owner
        );

        double radiusSq = radius * radius;

        for (LivingEntity target : targets) {
            double distSq = target.m_20182_().m_82557_(hitPos);
            // The direct hit is damaged even when its position lies outside the sphere. Its scale
            // is then capped at 1, so it still takes at least 45% of full damage.
            if (target != directHit && distSq > radiusSq) {
                continue;
            }

            double dist = Math.sqrt(distSq);
            double scale = Math.min(1.0D, dist / radius);
            float falloffDamage = (float) (damage * (1.0D - 0.55D * scale));

            // Clears the target's hurt cooldown so that hits in quick succession, such as several
            // micro rockets landing together, each deal damage.
            target.f_19802_ = 0;
            target.m_6469_(source, falloffDamage);

            // A parent gives 2 stacks to the direct hit and 1 to everyone else in range; a micro
            // rocket gives 1 stack to its direct hit only.
            if (!this.microRocket) {
                if (target == directHit) {
                    DisintegrationHandler.addStacks(target, 2);
                } else {
                    DisintegrationHandler.addStacks(target, 1);
                }
            } else {
                if (target == directHit) {
                    DisintegrationHandler.addStacks(target, 1);
                }
            }
        }

        this.spawnImpactEffects(hitPos, this.microRocket);

        // Propagation needs a living owner because each micro rocket is given that same owner.
        if (!this.microRocket && owner != null) {
            this.propagate(hitPos, owner);
        }

        this.m_146870_();
    }

    /**
     * Spawns six micro rockets in a ring around the blast. Rocket i flies at 60·i degrees; rocket
     * 0 starts 0.65 blocks along +X and 0.2 above the centre, with velocity (0.28, 0.34, 0).
     */
    private void propagate(Vec3 center, LivingEntity owner) {
        if (!(this.f_19853_ instanceof ServerLevel serverLevel)) {
            return;
        }

        for (int i = 0; i < MICRO_COUNT; i++) {
            double angle = Math.PI * 2.0D * i / MICRO_COUNT;
            Vec3 dir = new Vec3(Math.cos(angle), 0.0D, Math.sin(angle)).m_82541_();
            Vec3 velocity = new Vec3(
                    dir.f_82479_ * MICRO_OUTWARD_SPEED,
                    MICRO_RISE_SPEED,
                    dir.f_82481_ * MICRO_OUTWARD_SPEED
            );

            InheritedCloudStormPropagationRocketEntity micro =
                    new InheritedCloudStormPropagationRocketEntity(
                            ModEntities.INHERITED_CLOUD_STORM_PROPAGATION_ROCKET.get(),
                            this.f_19853_
                    );

            Vec3 spawn = center.m_82549_(dir.m_82490_(0.65D)).m_82520_(0.0D, 0.20D, 0.0D);
            micro.configureMicroRocket(owner, spawn, velocity);
            serverLevel.m_7967_(micro);
        }
    }

    /**
     * Server-side effects: a ring at 72–100% of the splash radius (1.8 to 2.5 blocks for a
     * parent), with 36 violet points for a parent or 18 for a micro and crimson on every even
     * index, then central bursts and a sound whose volume and pitch depend on the mode.
     */
    private void spawnImpactEffects(Vec3 pos, boolean micro) {
        if (!(this.f_19853_ instanceof ServerLevel serverLevel)) {
            return;
        }

        double baseSpread = micro ? MICRO_SPLASH_RADIUS : PARENT_SPLASH_RADIUS;
        int count = micro ? 18 : 36;

        for (int i = 0; i < count; i++) {
            double angle = Math.PI * 2.0D * i / count;
            double r = baseSpread * (0.72D + this.f_19796_.m_188500_() * 0.28D);
            double x = pos.f_82479_ + Math.cos(angle) * r;
            double z = pos.f_82481_ + Math.sin(angle) * r;
            double y = pos.f_82480_ + 0.10D + this.f_19796_.m_188500_() * 0.35D;

            serverLevel.m_8767_(CLOUD_VIOLET, x, y, z, 1, 0.04D, 0.05D, 0.04D, 0.01D);

            if (i % 2 == 0) {
                serverLevel.m_8767_(STORM_CRIMSON, x, y + 0.05D, z, 1, 0.04D, 0.05D, 0.04D, 0.01D);
            }
        }

        // Central bursts are smaller and tighter for micro rockets, with spread 0.35 instead of
        // 0.7 and vertical spread at 65% of that.
        int centerBurst = micro ? 12 : 26;
        int centerCrimson = micro ? 9 : 20;
        double spread = micro ? 0.35D : 0.7D;

        serverLevel.m_8767_(
                CLOUD_VIOLET,
                pos.f_82479_, pos.f_82480_ + 0.15D, pos.f_82481_,
                centerBurst, spread, spread * 0.65D, spread, 0.08D
        );
        serverLevel.m_8767_(
                CLOUD_LIGHT_VIOLET,
                pos.f_82479_, pos.f_82480_ + 0.15D, pos.f_82481_,
                micro ? 6 : 14, spread, spread * 0.65D, spread, 0.06D
        );
        serverLevel.m_8767_(
                STORM_CRIMSON,
                pos.f_82479_, pos.f_82480_ + 0.15D, pos.f_82481_,
                centerCrimson, spread, spread * 0.65D, spread, 0.09D
        );
        serverLevel.m_8767_(
                ParticleTypes.f_123759_,
                pos.f_82479_, pos.f_82480_ + 0.10D, pos.f_82481_,
                micro ? 4 : 9, spread * 0.60D, spread * 0.40D, spread * 0.60D, 0.04D
        );

        this.f_19853_.m_6263_(
                null,
                pos.f_82479_, pos.f_82480_, pos.f_82481_,
                SoundEvents.f_11913_,
                SoundSource.PLAYERS,
                micro ? 0.55F : 0.9F,
                micro ? 1.35F : 1.05F
        );
    }

    /**
     * Client-side trail drawn 0.45 blocks behind the rocket along its velocity. Violet and crimson
     * use mirrored random offsets within ±0.05, so each pair straddles that point. A rocket with
     * near-zero velocity draws nothing because it has no direction.
     */
    private void spawnTrail() {
        Vec3 velocity = this.m_20184_();
        if (velocity.m_82556_() <= 1.0E-6D) {
            return;
        }

        Vec3 tail = velocity.m_82541_().m_82490_(-0.45D);
        Vec3 pos = this.m_20182_().m_82549_(tail);

        int amount = this.microRocket ? 1 : 2;
        for (int i = 0; i < amount; i++) {
            double ox = (this.f_19796_.m_188500_() - 0.5D) * 0.10D;
            double oy = (this.f_19796_.m_188500_() - 0.5D) * 0.10D;
            double oz = (this.f_19796_.m_188500_() - 0.5D) * 0.10D;

            this.f_19853_.m_7106_(
                    CLOUD_VIOLET,
                    pos.f_82479_ + ox, pos.f_82480_ + oy, pos.f_82481_ + oz,
                    0.0D, 0.0D, 0.0D
            );
            this.f_19853_.m_7106_(
                    STORM_CRIMSON,
                    pos.f_82479_ - ox, pos.f_82480_ - oy, pos.f_82481_ - oz,
                    0.0D, 0.0D, 0.0D
            );
        }
    }

    /**
     * Aims the model along the velocity. Yaw is atan2(x, z) and pitch is atan2(y, horizontal
     * length), in degrees, so (1, 0, 0) gives yaw 90 and pitch 0, and straight up gives pitch 90.
     * The previous-tick angles are set too, so rendering does not turn from an old heading. Very
     * small velocities leave the orientation unchanged.
     */
    private void updateRotationFromVelocity(Vec3 velocity) {
        if (velocity.m_82556_() < 1.0E-4D) {
            return;
        }

        Vec3 dir = velocity.m_82541_();
        float yaw = (float) (Math.atan2(dir.f_82479_, dir.f_82481_) * (180.0D / Math.PI));
        float pitch = (float) (Math.atan2(dir.f_82480_, Math.hypot(dir.f_82479_, dir.f_82481_)) * (180.0D / Math.PI));

        this.m_146922_(yaw);
        this.m_146926_(pitch);
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;
    }

    /**
     * Always plays the looping flight animation, whatever the mode.
     */
    private <E extends IAnimatable> PlayState animationPredicate(AnimationEvent<E> event) {
        event.getController().setAnimation(
                new AnimationBuilder().addAnimation("animation.propagation_rocket.flight", ILoopType.EDefaultLoopTypes.LOOP)
        );
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data) {
        // A single controller with no transition time between animations.
        data.addAnimationController(new AnimationController(this, "controller", 0.0F, this::animationPredicate));
    }

    @Override
    public software.bernie.geckolib3.core.manager.AnimationFactory getFactory() {
        return this.factory;
    }

    @Override
    protected void m_7380_(CompoundTag nbt) {
        // Saves age and mode so a reloaded rocket resumes the same arc and lifespan.
        super.m_7380_(nbt);
        nbt.m_128405_("TicksInAir", this.ticksInAir);
        nbt.m_128379_("MicroRocket", this.microRocket);
        nbt.m_128379_("BarrageParent", this.barrageParent);
    }

    @Override
    protected void m_7378_(CompoundTag nbt) {
        // Missing keys read as 0 and false, which restores a straight parent at age zero.
        super.m_7378_(nbt);
        this.ticksInAir = nbt.m_128451_("TicksInAir");
        this.microRocket = nbt.m_128471_("MicroRocket");
        this.barrageParent = nbt.m_128471_("BarrageParent");
    }

    @Override
    public Packet<?> m_5654_() {
        // Forge's spawn packet lets the client create this mod-registered entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
