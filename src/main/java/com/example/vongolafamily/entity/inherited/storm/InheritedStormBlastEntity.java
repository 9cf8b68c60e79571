/*
 * An exploding projectile that moves one velocity step per m_8119_ call and detonates on the first
 * of three triggers. Those triggers are a block in its path, a living entity within 1.4 of its
 * box, or exceeding MAX_LIFESPAN. detonate deals falloff damage and knockback to living entities
 * within IMPACT_RADIUS, then creates a block-breaking explosion, plays a sound, bursts particles
 * and calls m_146870_. The detonated flag stops a second detonation. hitEntities keeps the
 * directly struck target out of the splash. lifeTicks and detonated are kept in the tag.
 */
package com.example.vongolafamily.entity.inherited.storm;

import com.example.vongolafamily.effect.DisintegrationHandler;
import com.mojang.math.Vector3f;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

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
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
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

public class InheritedStormBlastEntity extends Projectile implements IAnimatable {
    /**
     * The look vector is normalized, so each call moves exactly 1.35. Twenty moves plus the 1.4
     * spawn offset reach about 28.4 blocks before the 21st call detonates.
     */
    private static final double SPEED = 1.35D;
    private static final int MAX_LIFESPAN = 20;
    private static final float DIRECT_DAMAGE = 20.0F;
    private static final float IMPACT_DAMAGE = 12.0F;
    /**
     * Bounds both the cube searched in detonate and the spherical distance check inside it.
     */
    private static final double IMPACT_RADIUS = 5.0D;
    private static final float EXPLOSION_POWER = 3.5F;

    private static final DustParticleOptions STORM_DUST = new DustParticleOptions(new Vector3f(0.90F, 0.02F, 0.10F), 1.60F);
    private static final DustParticleOptions BRIGHT_STORM_DUST = new DustParticleOptions(new Vector3f(1.00F, 0.20F, 0.30F), 1.30F);

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);
    /**
     * UUIDs of entities already struck directly. detonate filters them out so the direct target
     * gets only DIRECT_DAMAGE and two stacks, not splash as well.
     */
    private final Set<UUID> hitEntities = new HashSet<>();
    private int lifeTicks = 0;
    /**
     * Set when detonate starts; any later call returns at once.
     */
    private boolean detonated = false;

    public InheritedStormBlastEntity(EntityType<? extends InheritedStormBlastEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public InheritedStormBlastEntity(EntityType<? extends InheritedStormBlastEntity> type, Level level, LivingEntity shooter) {
        this(type, level);
        this.m_5602_(shooter);
        // Normalized so that SPEED is the true distance per call and 1.4 is the true spawn offset.
        Vec3 look = shooter.m_20154_().m_82541_();
        Vec3 spawn = new Vec3(shooter.m_20185_(), shooter.m_20188_() - 0.20D, shooter.m_20189_()).m_82549_(look.m_82490_(1.4D));
        this.m_6034_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_);
        this.m_20256_(look.m_82490_(SPEED));
        this.m_146922_((float) (Math.atan2(look.f_82479_, look.f_82481_) * (180.0D / Math.PI)));
        this.m_146926_((float) (Math.atan2(look.f_82480_, Math.hypot(look.f_82479_, look.f_82481_)) * (180.0D / Math.PI)));
        // Copies the new yaw and pitch into f_19859_ and f_19860_ so both fields agree with the
        // rotation from the first call.
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
    }

    @Override
    protected void m_8097_() { }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.lifeTicks++;

        // The lifespan check comes before movement, so the 21st call detonates in place where
        // f_46443_ is false, while the other side just returns.
        if (this.lifeTicks > MAX_LIFESPAN) {
            if (!this.f_19853_.f_46443_) {
                this.detonate(this.m_20182_());
            }
            return;
        }

        Vec3 movement = this.m_20184_();
        // A stopped projectile skips all hit tests until its lifespan runs out, then detonates
        // where it stands.
        if (movement.m_82556_() <= 1.0E-6D) {
            return;
        }

        Vec3 start = this.m_20182_();
        Vec3 end = start.m_82549_(movement);

        // As with blocks, Fluid.NONE ignores fluids. Detonation happens at the exact clip point,
        // not at the end of the step.
        BlockHitResult blockHit = this.f_19853_.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            if (!this.f_19853_.f_46443_) {
                this.detonate(blockHit.m_82450_());
            }
            return;
        }

        this.m_6034_(end.f_82479_, end.f_82480_, end.f_82481_);

        if (this.f_19853_.f_46443_) {
            // Three dust particles, each offset by (r - 0.5) * 0.65 per axis, where r comes from
            // m_188500_. Even i uses STORM_DUST and odd i uses BRIGHT_STORM_DUST.
            for (int i = 0; i < 3; i++) {
                double ox = (this.f_19796_.m_188500_() - 0.5D) * 0.65D;
                double oy = (this.f_19796_.m_188500_() - 0.5D) * 0.65D;
                double oz = (this.f_19796_.m_188500_() - 0.5D) * 0.65D;
                this.f_19853_.m_7106_(i % 2 == 0 ? STORM_DUST : BRIGHT_STORM_DUST, this.m_20185_() + ox, this.m_20186_() + oy, this.m_20189_() + oz, 0.0D, 0.0D, 0.0D);
            }
            // Returning here keeps entity hits and detonation off the side where f_46443_ is set.
            return;
        }

        Entity owner = this.m_37282_();
        // There is no segment test, unlike a swept check. Any living entity within 1.4 of the box
        // after the move counts, even one that was not crossed.
        AABB hitBox = this.m_20191_().m_82377_(1.4D, 1.4D, 1.4D);
        List<LivingEntity> targets = this.f_19853_.m_6443_(LivingEntity.class, hitBox,
                target -> target.m_6084_() && target != owner && !this.hitEntities.contains(target.m_20148_()));

        if (!targets.isEmpty()) {
            // Takes the first list entry, not the nearest. Its UUID is recorded before detonate so
            // the splash skips it.
            LivingEntity direct = targets.get(0);
            this.hitEntities.add(direct.m_20148_());
            direct.m_6469_(this.makeDamageSource(), DIRECT_DAMAGE);
            DisintegrationHandler.addStacks(direct, 2);
            this.detonate(direct.m_20182_().m_82520_(0.0D, direct.m_20206_() * 0.5D, 0.0D));
        }
    }

    private void detonate(Vec3 impact) {
        // detonated is checked first, so a second trigger in the same or a later call is ignored.
        if (this.detonated || this.f_19853_.f_46443_) {
            return;
        }

        this.detonated = true;
        Entity owner = this.m_37282_();
        // A cube around the impact is the broad search. The distance test below trims it to a
        // sphere of IMPACT_RADIUS.
        AABB area = new AABB(
                impact.f_82479_ - IMPACT_RADIUS,
                impact.f_82480_ - IMPACT_RADIUS,
                impact.f_82481_ - IMPACT_RADIUS,
                impact.f_82479_ + IMPACT_RADIUS,
                impact.f_82480_ + IMPACT_RADIUS,
                impact.f_82481_ + IMPACT_RADIUS
        );

        List<LivingEntity> victims = this.f_19853_.m_6443_(LivingEntity.class, area,
                entity -> entity.m_6084_() && entity != owner && !this.hitEntities.contains(entity.m_20148_()));

        for (LivingEntity victim : victims) {
            double distance = victim.m_20182_().m_82554_(impact);
            if (distance > IMPACT_RADIUS) {
                continue;
            }

            // Damage falls linearly from 12 at the centre to 6 at the edge. Example: distance 2.5
            // gives a multiplier of 0.75 and 9 damage.
            double multiplier = 1.0D - (distance / IMPACT_RADIUS) * 0.5D;
            float damage = (float) (IMPACT_DAMAGE * Math.max(0.5D, multiplier));
            victim.m_6469_(this.makeDamageSource(), damage);
            DisintegrationHandler.addStacks(victim, 1);

            // Knockback points away from the impact: the unit vector times 1.35, plus 0.45 upward.
            // Example: a victim 3 blocks east gets (1.35, 0.45, 0). A victim exactly at the centre
            // gets none.
            Vec3 knock = victim.m_20182_().m_82546_(impact);
            if (knock.m_82556_() > 1.0E-4D) {
                knock = knock.m_82541_().m_82490_(1.35D).m_82520_(0.0D, 0.45D, 0.0D);
                victim.m_5997_(knock.f_82479_, knock.f_82480_, knock.f_82481_);
            }
        }

        // The custom splash damage is applied before this explosion. DESTROY lets the explosion
        // break blocks.
        this.f_19853_.m_46518_(this, impact.f_82479_, impact.f_82480_, impact.f_82481_, EXPLOSION_POWER,
            false, Explosion.BlockInteraction.DESTROY);

        this.f_19853_.m_6263_(null, impact.f_82479_, impact.f_82480_, impact.f_82481_, SoundEvents.f_11913_,
            SoundSource.PLAYERS, 1.5F, 0.75F);

        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(STORM_DUST, impact.f_82479_, impact.f_82480_, impact.f_82481_, 55, 2.2D, 2.2D, 2.2D, 0.12D);
            serverLevel.m_8767_(BRIGHT_STORM_DUST, impact.f_82479_, impact.f_82480_, impact.f_82481_, 35, 1.4D, 1.4D, 1.4D, 0.08D);
        }

        this.m_146870_();
    }

    /**
     * Credits the owner when it is a living entity; otherwise it falls back to
     * DamageSource.f_19319_.
     */
    private DamageSource makeDamageSource() {
        Entity owner = this.m_37282_();
        if (owner instanceof LivingEntity living) {
            return DamageSource.m_19367_(this, living);
        }

        return DamageSource.f_19319_;
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // Handled in tick().
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Handled in tick().
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.lifeTicks = tag.m_128451_("LifeTicks");
        // Restoring detonated keeps a reloaded blast that already went off from detonating again.
        this.detonated = tag.m_128471_("Detonated");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("LifeTicks", this.lifeTicks);
        tag.m_128379_("Detonated", this.detonated);
    }

    @Override
    public Packet<?> m_5654_() {
        // Forge's spawn packet lets this modded entity appear on clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    private <E extends IAnimatable> software.bernie.geckolib3.core.PlayState animationPredicate(AnimationEvent<E> event) {
        // The name must match an animation in the GeckoLib file for this model; it loops during
        // flight.
        event.getController().setAnimation(new AnimationBuilder().addAnimation("animation.storm_blast.flight", ILoopType.EDefaultLoopTypes.LOOP));
        return software.bernie.geckolib3.core.PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data) {
        // A single controller with zero transition ticks, fed by animationPredicate.
        data.addAnimationController(new AnimationController<>(this, "storm_blast_controller", 0.0F, this::animationPredicate));
    }

    @Override
    public AnimationFactory getFactory() {
        return this.factory;
    }
}
