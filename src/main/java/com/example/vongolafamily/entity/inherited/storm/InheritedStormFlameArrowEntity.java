/*
 * Fires a fast crimson projectile from a living shooter along its look direction. Each tick it
 * traces the segment it will cover that tick. Blocks are tested first; then, on the server only,
 * the nearest living entity on that segment is picked. Either hit ends in impact, which spawns
 * particles, plays a sound and discards the arrow. An entity hit also deals arrowDamage and adds
 * two disintegration stacks through DisintegrationHandler. With no hit the arrow moves to the
 * segment end and draws a client-side trail. The server discards it once ticksInAir reaches
 * MAX_LIFESPAN.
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

public class InheritedStormFlameArrowEntity extends Projectile implements IAnimatable {

    /**
     * GeckoLib animation state for this instance, created once and returned by getFactory.
     */
    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    /**
     * Bright crimson dust (RGB 1.0, 0.05, 0.12, scale 1.25), used for every trail tick and for the
     * densest part of the impact burst.
     */
    public static final DustParticleOptions STORM_CRIMSON_DUST =
            new DustParticleOptions(new Vector3f(1.0f, 0.05f, 0.12f), 1.25f);

    /**
     * Darker, smaller dust drawn only on every other trail tick and in the wider, slower impact
     * burst.
     */
    public static final DustParticleOptions STORM_DARK_CRIMSON_DUST =
            new DustParticleOptions(new Vector3f(0.55f, 0.0f, 0.04f), 1.0f);

    /**
     * Blocks travelled per tick. With MAX_LIFESPAN of 18, the arrow covers at most about 18 × 2.25
     * = 40.5 blocks before the server discards it.
     */
    private static final double SPEED = 2.25D;
    private static final int MAX_LIFESPAN = 18;

    /**
     * Damage per entity hit. It is a field so saved data can override the default of 8.
     */
    private float arrowDamage = 8.0F;
    /**
     * Ticks since spawn, checked against MAX_LIFESPAN and persisted, so a reloaded arrow keeps
     * only its remaining range.
     */
    private int ticksInAir = 0;

    public InheritedStormFlameArrowEntity(EntityType<? extends InheritedStormFlameArrowEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Spawns the arrow 0.75 blocks along the look vector from a point 0.15 below the shooter's eye
     * height, with the shooter recorded as owner. It is aimed along that vector.
     */
    public InheritedStormFlameArrowEntity(EntityType<? extends InheritedStormFlameArrowEntity> type,
            Level level,
            LivingEntity shooter) {
        this(type, level);
        this.m_5602_(shooter);

        Vec3 look = shooter.m_20154_();
        Vec3 spawnPos = new Vec3(
                shooter.m_20185_(),
                shooter.m_20188_() - 0.15D,
                shooter.m_20189_()
        ).m_82549_(look.m_82490_(0.75D));

        this.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        this.m_20256_(look.m_82490_(SPEED));
        // Yaw comes from atan2(x, z) and pitch from atan2(y, horizontal length), both in degrees.
        // A look of (0, 0, 1) gives yaw 0 and pitch 0; (0, 1, 0) gives pitch 90.
        this.m_146922_((float) (Math.atan2(look.f_82479_, look.f_82481_) * (180.0D / Math.PI)));
        this.m_146926_((float) (Math.atan2(look.f_82480_, Math.hypot(look.f_82479_, look.f_82481_)) * (180.0D / Math.PI)));
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        // Both sides advance the counter and run the trace. Only the server resolves entity hits
        // and lifetime.
        super.m_8119_();
        // The counter rises before any hit test, so a hit on the eighteenth tick still lands
        // before the lifetime check discards the arrow.
        ticksInAir++;

        Vec3 start = this.m_20182_();
        Vec3 velocity = this.m_20184_();
        Vec3 end = start.m_82549_(velocity);

        // The trace checks block collision shapes only and ignores fluids, so water never stops
        // the arrow.
        BlockHitResult blockHit = this.f_19853_.m_45547_(
                new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)
        );

        // A block hit ends the tick before the entity search runs, so no entity is tested on that
        // tick. impact returns early on the client, so only the server copy is discarded here.
        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            impact(blockHit.m_82450_());
            return;
        }

        if (!this.f_19853_.f_46443_) {
            // Pick the nearest living entity whose inflated hitbox lies on this tick's path
            AABB searchBox = this.m_20191_().m_82369_(velocity).m_82400_(0.35D);
            // The broad query box is the arrow's own box stretched along this tick's velocity and
            // inflated by 0.35. The filter drops dead entities and the owner.
            List<LivingEntity> candidates = this.f_19853_.m_6443_(
                    LivingEntity.class,
                    searchBox,
                    entity -> entity.m_6084_() && entity != this.m_37282_()
            );

            LivingEntity closestHit = null;
            double closestDistance = Double.MAX_VALUE;

            for (LivingEntity candidate : candidates) {
                // Each candidate box is inflated by 0.25 before the exact segment clip, so a pass
                // within a quarter block still counts. An empty result means the segment misses.
                AABB hitBox = candidate.m_20191_().m_82400_(0.25D);
                if (hitBox.m_82371_(start, end).isEmpty()) {
                    continue;
                }

                // Uses squared distance from the segment start to the candidate's position. It
                // ranks candidates in the same order as true distance without a square root.
                double distance = start.m_82557_(candidate.m_20182_());
                if (distance < closestDistance) {
                    closestDistance = distance;
                    closestHit = candidate;
                }
            }

            if (closestHit != null) {
                // Returning here skips the move, because hitLivingEntity ends in impact, which
                // discards the arrow.
                hitLivingEntity(closestHit);
                return;
            }
        }

        // No hit on this tick, so the arrow jumps to the exact segment end that was traced.
        this.m_146884_(end);

        if (this.f_19853_.f_46443_) {
            spawnStormTrail();
        }

        if (!this.f_19853_.f_46443_ && ticksInAir >= MAX_LIFESPAN) {
            this.m_146870_();
        }
    }

    /**
     * Server-only. With a living owner, the damage source is built from this arrow and that owner.
     * Otherwise, including when no owner is set, the fixed DamageSource.f_19319_ is used.
     */
    private void hitLivingEntity(LivingEntity target) {
        if (this.f_19853_.f_46443_) {
            return;
        }

        Entity shooter = this.m_37282_();
        DamageSource source;

        if (shooter instanceof LivingEntity livingShooter) {
            source = DamageSource.m_19367_(this, livingShooter);
        } else {
            source = DamageSource.f_19319_;
        }

        target.m_6469_(source, arrowDamage);
        // Two stacks are added after the damage call, whatever that call returned.
        DisintegrationHandler.addStacks(target, 2);

        // The burst is centred at mid-body: the target's base y plus half of m_20206_.
        impact(new Vec3(
                target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.5D,
                target.m_20189_()
        ));
    }

    private void impact(Vec3 impactPos) {
        if (this.f_19853_.f_46443_) {
            return;
        }

        // The cast is sound only because the client check above has already returned.
        ServerLevel serverLevel = (ServerLevel) this.f_19853_;

        // Sends 18 crimson particles spread 0.28 on each axis with speed 0.08. The dark burst that
        // follows is sparser but wider.
        serverLevel.m_8767_(
                STORM_CRIMSON_DUST,
                impactPos.f_82479_,
                impactPos.f_82480_,
                impactPos.f_82481_,
                18,
                0.28D,
                0.28D,
                0.28D,
                0.08D
        );

        serverLevel.m_8767_(
                STORM_DARK_CRIMSON_DUST,
                impactPos.f_82479_,
                impactPos.f_82480_,
                impactPos.f_82481_,
                10,
                0.35D,
                0.35D,
                0.35D,
                0.05D
        );

        serverLevel.m_8767_(
                ParticleTypes.f_123744_,
                impactPos.f_82479_,
                impactPos.f_82480_,
                impactPos.f_82481_,
                5,
                0.18D,
                0.18D,
                0.18D,
                0.02D
        );

        // Passing a null player means no listener is excluded from the sound.
        serverLevel.m_6263_(
                null,
                impactPos.f_82479_,
                impactPos.f_82480_,
                impactPos.f_82481_,
                SoundEvents.f_11874_,
                SoundSource.PLAYERS,
                0.9F,
                1.35F
        );

        this.m_146870_();
    }

    private void spawnStormTrail() {
        Vec3 pos = this.m_20182_();
        Vec3 vel = this.m_20184_();
        // Trail particles move backwards at 0.25 against the direction of travel; velocity (0, 0,
        // 2.25) gives (0, 0, -0.25). A squared speed of 0.0001 or less uses zero motion so a zero
        // vector is never normalised.
        Vec3 trailPos = vel.m_82556_() > 0.0001D
                ? vel.m_82541_().m_82490_(-0.25D)
                : Vec3.f_82478_;

        this.f_19853_.m_7106_(
                STORM_CRIMSON_DUST,
                pos.f_82479_,
                pos.f_82480_,
                pos.f_82481_,
                trailPos.f_82479_,
                trailPos.f_82480_,
                trailPos.f_82481_
        );

        // Dark dust is added only on even f_19797_ values and moves at half the trail speed.
        if (this.f_19797_ % 2 == 0) {
            this.f_19853_.m_7106_(
                    STORM_DARK_CRIMSON_DUST,
                    pos.f_82479_,
                    pos.f_82480_,
                    pos.f_82481_,
                    trailPos.f_82479_ * 0.5D,
                    trailPos.f_82480_ * 0.5D,
                    trailPos.f_82481_ * 0.5D
            );
        }
    }

    private <E extends IAnimatable> PlayState animationPredicate(AnimationEvent<E> event) {
        // The looping flight animation is set on every call, so the arrow never switches
        // animation.
        event.getController().setAnimation(
                new AnimationBuilder().addAnimation("animation.inherited_storm_flame_arrow.flight", ILoopType.EDefaultLoopTypes.LOOP)
        );
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data) {
        data.addAnimationController(
                new AnimationController<>(this, "controller", 0, this::animationPredicate)
        );
    }

    @Override
    public AnimationFactory getFactory() {
        return factory;
    }

    @Override
    protected void m_7378_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7378_(tag);
        // Missing keys read as 0 here. ArrowDamage is read only when present, so older data keeps
        // the default of 8.
        this.ticksInAir = tag.m_128451_("TicksInAir");
        if (tag.m_128441_("ArrowDamage")) {
            this.arrowDamage = tag.m_128457_("ArrowDamage");
        }
    }

    @Override
    protected void m_7380_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("TicksInAir", this.ticksInAir);
        tag.m_128350_("ArrowDamage", this.arrowDamage);
    }

    @Override
    public Packet<?> m_5654_() {
        // Forge's spawning packet lets the client build this custom entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
