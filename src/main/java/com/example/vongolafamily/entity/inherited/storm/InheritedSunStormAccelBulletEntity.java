/*
 * Fires an accelerating gold-and-crimson bullet, either from a shooter's look direction or as a
 * rain bullet set up by configureActivationRain. A rain bullet hovers at a point for a delay and
 * then flies along a given direction. Each tick the bullet multiplies its speed by ACCELERATION up
 * to MAX_SPEED and traces its path to the first block. On the server it hits the nearest living
 * entity on that possibly shortened path, otherwise the block. Normal bullets deal damage and add
 * a stack only on every second hit on one target within a window, counted in that target's
 * persistent data. Rain bullets only burst.
 */
package com.example.vongolafamily.entity.inherited.storm;

import com.example.vongolafamily.effect.DisintegrationHandler;
import com.mojang.math.Vector3f;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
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

public class InheritedSunStormAccelBulletEntity extends Projectile implements IAnimatable {

    /**
     * Starting at 3.0 and multiplied by 1.075 per tick, speed is 3.225 on the first moving tick
     * and about 5.75 after nine. The tenth tick would give about 6.18, so it is capped at 6.0.
     */
    private static final double START_SPEED = 3.00D;
    private static final double ACCELERATION = 1.075D;
    private static final double MAX_SPEED = 6.00D;
    /**
     * Counted only after release, so a rain bullet's hover delay does not use up its lifespan.
     */
    private static final int MAX_LIFESPAN = 45;
    private static final float DAMAGE = 2.0F;
    /**
     * Persistent-data keys on the target. Every bullet uses the same keys, so hits from different
     * bullets and shooters count toward the same pair.
     */
    private static final String PARTIAL_HITS_TAG = "vongolafamily_accel_bullet_partial_hits";
    private static final String PARTIAL_HITS_EXPIRE_TAG = "vongolafamily_accel_bullet_partial_hits_expire";
    private static final int PARTIAL_HIT_WINDOW_TICKS = 60;

    public static final DustParticleOptions SUN_GOLD_DUST =
            new DustParticleOptions(new Vector3f(1.0F, 0.72F, 0.05F), 0.90F);

    public static final DustParticleOptions STORM_CRIMSON_DUST =
            new DustParticleOptions(new Vector3f(1.0F, 0.05F, 0.12F), 0.75F);

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);
    private int ticksInAir = 0;

    /**
     * Rain state: whether this is a rain bullet, how many ticks remain to hover, and the unit
     * release direction.
     */
    private boolean activationRainBullet = false;
    private int activationRainDelay = 0;
    private Vec3 activationRainDirection = Vec3.f_82478_;

    /**
     * Turns an existing bullet into a rain bullet: moves it to spawnPos, zeroes its velocity and
     * faces it along the direction. A negative delay becomes 0. A direction with squared length at
     * most 1e-6 falls back to straight down, so (0, 0, 0) becomes (0, -1, 0).
     */
    public void configureActivationRain(Vec3 spawnPos, Vec3 direction, int delayTicks) {
        this.activationRainBullet = true;
        this.activationRainDelay = Math.max(0, delayTicks);
        this.activationRainDirection = direction.m_82556_() <= 1.0E-6D
                ? new Vec3(0.0D, -1.0D, 0.0D)
                : direction.m_82541_();
        this.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        this.m_20256_(Vec3.f_82478_);
        updateRotationFromVelocity(activationRainDirection);
    }

    public InheritedSunStormAccelBulletEntity(EntityType<? extends InheritedSunStormAccelBulletEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    /**
     * Spawns 0.85 blocks along the normalised look vector from a point 0.12 below eye height,
     * moving at START_SPEED.
     */
    public InheritedSunStormAccelBulletEntity(EntityType<? extends InheritedSunStormAccelBulletEntity> type, Level level, LivingEntity shooter) {
        this(type, level);
        this.m_5602_(shooter);

        Vec3 look = shooter.m_20154_().m_82541_();
        Vec3 spawnPos = new Vec3(
                shooter.m_20185_(),
                shooter.m_20188_() - 0.12D,
                shooter.m_20189_()
        ).m_82549_(look.m_82490_(0.85D));

        this.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        this.m_20256_(look.m_82490_(START_SPEED));
        updateRotationFromVelocity(look);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Rain bullets hover in place until their delay runs out
        if (this.activationRainBullet && this.activationRainDelay > 0) {
            // Velocity is forced to zero and ticksInAir does not advance while hovering. A delay
            // of 3 hovers for three ticks and launches on the fourth.
            this.activationRainDelay--;
            this.m_20256_(Vec3.f_82478_);
            updateRotationFromVelocity(this.activationRainDirection);
            if (this.f_19853_.f_46443_) {
                spawnTrail();
            }
            return;
        }

        // Launches on the first tick after the hover while velocity is still near zero. The check
        // is on speed, not a flag, so a moving rain bullet is never relaunched.
        if (this.activationRainBullet && this.m_20184_().m_82556_() <= 1.0E-6D) {
            this.m_20256_(this.activationRainDirection.m_82490_(START_SPEED));
        }

        ticksInAir++;

        Vec3 velocity = this.m_20184_();
        double currentSpeed = velocity.m_82553_();

        // Speeds below 0.0001 are skipped so a zero vector is never normalised. Speeds at
        // MAX_SPEED or above are left as they are.
        if (currentSpeed > 0.0001D && currentSpeed < MAX_SPEED) {
            double newSpeed = Math.min(MAX_SPEED, currentSpeed * ACCELERATION);
            velocity = velocity.m_82541_().m_82490_(newSpeed);
            this.m_20256_(velocity);
        }

        Vec3 start = this.m_20182_();
        Vec3 end = start.m_82549_(velocity);
        updateRotationFromVelocity(velocity);

        BlockHitResult blockHit = this.f_19853_.m_45547_(
                new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)
        );

        // A block hit shortens the segment to the block, so an entity behind a block on the
        // segment is skipped this tick while a nearer one is still hit.
        boolean hitBlock = blockHit.m_6662_() != HitResult.Type.MISS;
        if (hitBlock) {
            end = blockHit.m_82450_();
        }

        if (!this.f_19853_.f_46443_) {
            // The broad box is inflated by 0.25 and each candidate's box by 0.18 before the exact
            // clip. The clip uses the end point, which a block hit may have shortened.
            AABB searchBox = this.m_20191_().m_82369_(velocity).m_82400_(0.25D);

            List<LivingEntity> candidates = this.f_19853_.m_6443_(
                    LivingEntity.class,
                    searchBox,
                    entity -> entity.m_6084_() && entity != this.m_37282_()
            );

            LivingEntity closest = null;
            double closestDistance = Double.MAX_VALUE;

            for (LivingEntity candidate : candidates) {
                AABB hitBox = candidate.m_20191_().m_82400_(0.18D);
                if (hitBox.m_82371_(start, end).isEmpty()) {
                    continue;
                }
                // The nearest candidate wins, ranked by squared distance from the segment start to
                // its position.
                double distance = start.m_82557_(candidate.m_20182_());
                if (distance < closestDistance) {
                    closestDistance = distance;
                    closest = candidate;
                }
            }

            if (closest != null) {
                hitLivingEntity(closest);
                return;
            }
        }

        // The block impact happens only when no entity was hit, and its burst sits at the block
        // hit point.
        if (hitBlock) {
            impact(end);
            return;
        }

        this.m_146884_(end);

        if (this.f_19853_.f_46443_) {
            spawnTrail();
        }

        if (!this.f_19853_.f_46443_ && ticksInAir >= MAX_LIFESPAN) {
            this.m_146870_();
        }
    }

    /**
     * Server-only. A rain bullet bursts at the target's mid-body and returns, without damage and
     * without touching the hit count.
     */
    private void hitLivingEntity(LivingEntity target) {
        if (this.f_19853_.f_46443_) {
            return;
        }

        if (this.activationRainBullet) {
            impact(new Vec3(
                    target.m_20185_(),
                    target.m_20186_() + target.m_20206_() * 0.5D,
                    target.m_20189_()
            ));
            return;
        }

        Entity shooter = this.m_37282_();
        DamageSource source;

        if (shooter instanceof LivingEntity livingShooter) {
            source = DamageSource.m_19367_(this, livingShooter);
        } else {
            source = DamageSource.f_19319_;
        }

        // On a first hit within the window this returns false. The bullet then deals no damage but
        // still bursts and is discarded below.
        boolean damagingHit = registerLightDisintegrationHit(target);

        if (damagingHit) {
            target.f_19802_ = 0;
            if (this.activationRainBullet && target.m_21254_()) {
                target.m_5810_();
                target.m_6469_(source, DAMAGE);
                return;
            }
            target.m_6469_(source, DAMAGE);
        }

        // Every normal hit, damaging or not, ends here with a mid-body burst.
        impact(new Vec3(
                target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.5D,
                target.m_20189_()
        ));
    }

    // Every second hit within the window adds a disintegration stack and deals damage
    private boolean registerLightDisintegrationHit(LivingEntity target) {
        // A stored count is kept only while the game time is at most its expiry. A first hit at
        // time 100 stores 1 with expiry 160. A second hit at 150 reaches 2, clears both keys and
        // returns true. A second hit at 161 instead restarts at 1 with expiry 221.
        CompoundTag tag = target.getPersistentData();
        long gameTime = target.f_19853_.m_46467_();
        long expireTime = tag.m_128454_(PARTIAL_HITS_EXPIRE_TAG);
        int partialHits = gameTime <= expireTime ? tag.m_128451_(PARTIAL_HITS_TAG) : 0;
        partialHits++;
        if (partialHits >= 2) {
            DisintegrationHandler.addStacks(target, 1);
            tag.m_128473_(PARTIAL_HITS_TAG);
            tag.m_128473_(PARTIAL_HITS_EXPIRE_TAG);
            return true;
        }
        tag.m_128405_(PARTIAL_HITS_TAG, partialHits);
        tag.m_128356_(PARTIAL_HITS_EXPIRE_TAG, gameTime + PARTIAL_HIT_WINDOW_TICKS);
        return false;
    }

    private void updateRotationFromVelocity(Vec3 velocity) {
        // Squared lengths below 0.0001 leave yaw and pitch unchanged rather than normalising a
        // near-zero vector.
        if (velocity.m_82556_() < 0.0001D) {
            return;
        }
        Vec3 direction = velocity.m_82541_();
        this.m_146922_((float) (Math.atan2(direction.f_82479_, direction.f_82481_) * (180.0D / Math.PI)));
        this.m_146926_((float) (Math.atan2(direction.f_82480_, Math.hypot(direction.f_82479_, direction.f_82481_)) * (180.0D / Math.PI)));
    }

    /**
     * Server-only impact: 8 gold and 6 crimson particles, then a quiet (0.28), high-pitched (1.75)
     * sound with no player excluded, then discard.
     */
    private void impact(Vec3 pos) {
        if (this.f_19853_.f_46443_) {
            return;
        }

        ServerLevel serverLevel = (ServerLevel) this.f_19853_;

        serverLevel.m_8767_(SUN_GOLD_DUST, pos.f_82479_, pos.f_82480_, pos.f_82481_, 8, 0.18D, 0.18D, 0.18D, 0.04D);
        serverLevel.m_8767_(STORM_CRIMSON_DUST, pos.f_82479_, pos.f_82480_, pos.f_82481_, 6, 0.14D, 0.14D, 0.14D, 0.035D);
        serverLevel.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, SoundEvents.f_11874_, SoundSource.PLAYERS, 0.28F, 1.75F);

        this.m_146870_();
    }

    private void spawnTrail() {
        Vec3 pos = this.m_20182_();
        Vec3 vel = this.m_20184_();
        // Trail motion is 0.12 against the direction of travel. Crimson dust is added on even
        // f_19797_ values at 0.7 of that motion.
        Vec3 trail = vel.m_82556_() > 0.0001D ? vel.m_82541_().m_82490_(-0.12D) : Vec3.f_82478_;

        this.f_19853_.m_7106_(SUN_GOLD_DUST, pos.f_82479_, pos.f_82480_, pos.f_82481_, trail.f_82479_, trail.f_82480_, trail.f_82481_);

        if (this.f_19797_ % 2 == 0) {
            this.f_19853_.m_7106_(STORM_CRIMSON_DUST, pos.f_82479_, pos.f_82480_, pos.f_82481_, trail.f_82479_ * 0.70D, trail.f_82480_ * 0.70D, trail.f_82481_ * 0.70D);
        }
    }

    private <E extends IAnimatable> PlayState animationPredicate(AnimationEvent<E> event) {
        event.getController().setAnimation(
                new AnimationBuilder().addAnimation("animation.accel_bullet.flight", ILoopType.EDefaultLoopTypes.LOOP)
        );
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data) {
        data.addAnimationController(new AnimationController<>(this, "accel_bullet_controller", 0, this::animationPredicate));
    }

    @Override
    public AnimationFactory getFactory() {
        return factory;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Only TicksInAir is restored; a missing key reads as 0.
        this.ticksInAir = tag.m_128451_("TicksInAir");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("TicksInAir", this.ticksInAir);
    }

    @Override
    public Packet<?> m_5654_() {
        // Forge's spawning packet lets the client construct this custom entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
