/*
 * A straight-flying projectile that checks for block and living-entity hits along each step before
 * moving, and bursts on impact. The shooter constructor places it just ahead of the shooter and
 * gives it a velocity along the m_20154_ vector. After that, m_8119_ drives everything. A block
 * hit goes straight to impact. The nearest living entity crossed goes through hitLivingEntity,
 * which damages it, applies effects and then calls impact. With no hit, the projectile moves,
 * leaves a dust trail where f_46443_ is set, and calls m_146870_ after MAX_LIFESPAN calls.
 * ticksInAir is written to and read from the tag, so the remaining lifespan carries over.
 */
package com.example.vongolafamily.entity.inherited.storm;

import com.example.vongolafamily.effect.DisintegrationHandler;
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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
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

public class InheritedRainStormTorpedoEntity extends Projectile implements IAnimatable {
    /**
     * Distance per m_8119_ call, because the shown code never changes the velocity after the
     * constructor and each call moves by exactly that velocity. With a unit-length look vector, 25
     * calls at 2.0 cover about 50 blocks.
     */
    private static final double SPEED = 2.0D;
    private static final int MAX_LIFESPAN = 25;
    private static final float DAMAGE = 10.0F;

    /**
     * The four dust options are public and shared by impact and spawnTrail. The vector holds red,
     * green and blue in the range 0 to 1, and the float is the particle size.
     */
    public static final DustParticleOptions RAIN_AZURE_DUST = new DustParticleOptions(new Vector3f(0.10F, 0.55F, 1.00F), 1.20F);
    public static final DustParticleOptions RAIN_LIGHT_DUST = new DustParticleOptions(new Vector3f(0.35F, 0.80F, 1.00F), 0.90F);
        public static final DustParticleOptions STORM_CRIMSON_DUST = new DustParticleOptions(
            new Vector3f(1.00F, 0.05F, 0.12F), 1.15F);
        public static final DustParticleOptions STORM_DARK_CRIMSON_DUST = new DustParticleOptions(
            new Vector3f(0.55F, 0.00F, 0.04F), 0.90F);

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);
    /**
     * Counts m_8119_ calls since spawn. It is compared with MAX_LIFESPAN and saved as TicksInAir.
     */
    private int ticksInAir = 0;

    public InheritedRainStormTorpedoEntity(EntityType<? extends InheritedRainStormTorpedoEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public InheritedRainStormTorpedoEntity(EntityType<? extends InheritedRainStormTorpedoEntity> type, Level level, LivingEntity shooter) {
        this(type, level);
        this.m_5602_(shooter);
        Vec3 look = shooter.m_20154_();
        // The spawn point uses the shooter's m_20188_ height lowered by 0.18, pushed one look
        // length ahead. Example: a shooter at (0, 64, 0) with m_20188_ of 65.62 looking along +z
        // spawns it at (0, 65.44, 1).
        Vec3 spawn = new Vec3(shooter.m_20185_(), shooter.m_20188_() - 0.18D, shooter.m_20189_()).m_82549_(look.m_82490_(1.0D));
        this.m_6034_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_);
        this.m_20256_(look.m_82490_(SPEED));
        // Sets the rotation at spawn so the model already faces its travel direction before the
        // first m_8119_ call.
        this.updateRotationFromVelocity(look);
    }

    @Override
    protected void m_8097_() { }

    @Override
    public void m_8119_() {
        super.m_8119_();
        ticksInAir++;

        // One segment, from the current position to position plus velocity, is reused for the
        // block clip, the entity sweep and the final move. This keeps the checked path identical
        // to the travelled one.
        Vec3 start = this.m_20182_();
        Vec3 movement = this.m_20184_();
        Vec3 end = start.m_82549_(movement);

        this.updateRotationFromVelocity(movement);

        // Fluid.NONE lets it pass through water. On a hit, impact does nothing where f_46443_ is
        // set, but the return still skips the move and the trail on that side.
        BlockHitResult blockHit = this.f_19853_.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            this.impact(blockHit.m_82450_());
            return;
        }

        // Entity hits are decided only where f_46443_ is false, the same side on which impact and
        // hitLivingEntity act.
        if (!this.f_19853_.f_46443_) {
            // Broad phase: the current bounds are stretched by the whole movement and inflated by
            // 0.55. This way a 2-block step cannot jump over a target between two positions.
            AABB box = this.m_20191_().m_82369_(movement).m_82400_(0.55D);
            // Dead entities and m_37282_, the owner also credited in hitLivingEntity, are excluded
            // so the shooter is never struck at spawn.
            List<LivingEntity> candidates = this.f_19853_.m_6443_(LivingEntity.class, box,
                    entity -> entity.m_6084_() && entity != this.m_37282_());

            LivingEntity directHit = null;
            double closestDistance = Double.MAX_VALUE;
            for (LivingEntity candidate : candidates) {
                // Narrow phase: each candidate's box, grown by 0.35, must be crossed by the
                // start-to-end segment. An empty result means the segment misses it.
                AABB target = candidate.m_20191_().m_82400_(0.35D);
                if (target.m_82371_(start, end).isEmpty()) {
                    continue;
                }

                // Keeps the candidate closest to start, so only the first body along the path is
                // struck. The strict less-than means a tie keeps the earlier list entry.
                double distance = start.m_82557_(candidate.m_20182_());
                if (distance < closestDistance) {
                    closestDistance = distance;
                    directHit = candidate;
                }
            }

            if (directHit != null) {
                this.hitLivingEntity(directHit);
                return;
            }
        }

        // The move happens only after both tests miss, so the projectile never ends a call inside
        // something it hit.
        this.m_146884_(end);

        if (this.f_19853_.f_46443_) {
            this.spawnTrail();
        }

        // ticksInAir starts at 0 and is incremented first, so the 25th call triggers removal after
        // 25 moves.
        if (!this.f_19853_.f_46443_ && this.ticksInAir >= MAX_LIFESPAN) {
            this.m_146870_();
        }
    }

    private void updateRotationFromVelocity(Vec3 velocity) {
        // Near-zero velocity is skipped because it has no usable direction and would give an
        // arbitrary angle.
        if (velocity.m_82556_() < 1.0E-4D) {
            return;
        }

        Vec3 direction = velocity.m_82541_();
        // Yaw is atan2(x, z) in degrees: direction (1, 0, 0) gives 90 and (0, 0, 1) gives 0. Pitch
        // is atan2(y, horizontal length): (0, 1, 0) gives 90.
        float yaw = (float) (Math.atan2(direction.f_82479_, direction.f_82481_) * (180.0D / Math.PI));
        float pitch = (float) (Math.atan2(direction.f_82480_, Math.hypot(direction.f_82479_, direction.f_82481_)) * (180.0D / Math.PI));
        this.m_146922_(yaw);
        this.m_146926_(pitch);
    }

    private void hitLivingEntity(LivingEntity target) {
        if (this.f_19853_.f_46443_) {
            return;
        }

        Entity owner = this.m_37282_();
        // Damage is credited to the owner when it is a living entity. Otherwise the shared
        // DamageSource.f_19319_ is used.
        DamageSource source = owner instanceof LivingEntity living
                ? DamageSource.m_19367_(this, living)
                : DamageSource.f_19319_;

        target.m_6469_(source, DAMAGE);
            // Both effects last 100 ticks, with amplifiers 2 and 1 (levels 3 and 2). One
            // DisintegrationHandler stack is added per hit.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 2, false, true, true));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 1, false, true, true));
            DisintegrationHandler.addStacks(target, 1);

        // The burst is placed at the target's mid-height, its y plus half of m_20206_, rather than
        // at its feet.
        this.impact(new Vec3(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_()));
    }

    private void impact(Vec3 pos) {
        if (this.f_19853_.f_46443_) {
            return;
        }

        // The unconditional cast relies on the guard above; impact runs past it only where
        // f_46443_ is false.
        ServerLevel serverLevel = (ServerLevel) this.f_19853_;
        serverLevel.m_8767_(RAIN_AZURE_DUST, pos.f_82479_, pos.f_82480_, pos.f_82481_, 24, 0.45D, 0.45D, 0.45D, 0.08D);
        serverLevel.m_8767_(RAIN_LIGHT_DUST, pos.f_82479_, pos.f_82480_, pos.f_82481_, 12, 0.30D, 0.30D, 0.30D, 0.05D);
        serverLevel.m_8767_(STORM_CRIMSON_DUST, pos.f_82479_, pos.f_82480_, pos.f_82481_, 20, 0.40D, 0.40D, 0.40D, 0.08D);
        serverLevel.m_8767_(STORM_DARK_CRIMSON_DUST, pos.f_82479_, pos.f_82480_, pos.f_82481_, 10, 0.35D, 0.35D, 0.35D, 0.05D);
        serverLevel.m_8767_(ParticleTypes.f_123769_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 10, 0.35D, 0.25D, 0.35D, 0.08D);

        serverLevel.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, SoundEvents.f_11913_, SoundSource.PLAYERS, 0.65F, 1.45F);
        serverLevel.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, SoundEvents.f_11874_, SoundSource.PLAYERS, 0.80F, 1.20F);

        this.m_146870_();
    }

    private void spawnTrail() {
        Vec3 pos = this.m_20182_();
        Vec3 velocity = this.m_20184_();
        // The trail drifts backwards, using the unit direction times -0.30. Example: velocity (0,
        // 0, 2) gives (0, 0, -0.3). A near-zero velocity uses Vec3.f_82478_ instead.
        Vec3 trailVelocity = velocity.m_82556_() > 1.0E-4D
            ? velocity.m_82541_().m_82490_(-0.30D)
            : Vec3.f_82478_;

        this.f_19853_.m_7106_(RAIN_AZURE_DUST, pos.f_82479_, pos.f_82480_, pos.f_82481_,
            trailVelocity.f_82479_, trailVelocity.f_82480_, trailVelocity.f_82481_);

        this.f_19853_.m_7106_(STORM_CRIMSON_DUST, pos.f_82479_, pos.f_82480_, pos.f_82481_,
            trailVelocity.f_82479_ * 0.8D, trailVelocity.f_82480_ * 0.8D, trailVelocity.f_82481_ * 0.8D);

        // The lighter pair spawns only when f_19797_ is even, halving its rate. Those two drift at
        // 0.4 of the trail speed, while the crimson dust uses 0.8.
        if (this.f_19797_ % 2 == 0) {
            this.f_19853_.m_7106_(RAIN_LIGHT_DUST, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                trailVelocity.f_82479_ * 0.4D, trailVelocity.f_82480_ * 0.4D, trailVelocity.f_82481_ * 0.4D);

            this.f_19853_.m_7106_(STORM_DARK_CRIMSON_DUST, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                trailVelocity.f_82479_ * 0.4D, trailVelocity.f_82480_ * 0.4D, trailVelocity.f_82481_ * 0.4D);
        }
    }

    private <E extends IAnimatable> software.bernie.geckolib3.core.PlayState animationPredicate(AnimationEvent<E> event) {
        // The animation name must match one defined in GeckoLib's animation file for this model.
        // It loops for the whole flight.
        event.getController().setAnimation(new AnimationBuilder().addAnimation("animation.quenching_torpedo.launched", ILoopType.EDefaultLoopTypes.LOOP));
        return software.bernie.geckolib3.core.PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data) {
        // A single controller with zero transition ticks, asking animationPredicate for the
        // animation.
        data.addAnimationController(new AnimationController<>(this, "controller", 0.0F, this::animationPredicate));
    }

    @Override
    public AnimationFactory getFactory() {
        return this.factory;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The key must match the one written in m_7380_.
        this.ticksInAir = tag.m_128451_("TicksInAir");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("TicksInAir", this.ticksInAir);
    }

    @Override
    public Packet<?> m_5654_() {
        // Forge's spawn packet lets a modded entity appear on clients with its extra spawn data.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
