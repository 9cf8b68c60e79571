/*
 * A stationary dome entity that, once started by startDomain, shrinks its synced radius from 20 to
 * 5 over 200 ticks while pushing inward and damaging living entities near its shell, then
 * shatters. The server tick runs its checks in a fixed order: shatter countdown, timeout for an
 * unstarted dome, caster validity, radius update, escape check, wall handling, then end of shrink.
 * Every ending goes through collapse, which starts a 12-tick shatter, tells BiteToDeathZoneHandler
 * the collapse time, and plays sounds and a particle burst over the dome surface. Radius and
 * shatter ticks are synced for clients, and the caster, mode flag and age are server fields saved
 * to NBT along with them.
 */
package com.example.vongolafamily.entity.cloud;

import com.example.vongolafamily.ability.inherited.cloud.BiteToDeathZoneHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.builder.ILoopType;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

public class BiteToDeathZoneEntity extends Projectile implements IAnimatable {
    /**
     * Synced so clients can draw the dome at its current size.
     */
    private static final EntityDataAccessor<Float> RADIUS = SynchedEntityData.m_135353_(BiteToDeathZoneEntity.class, EntityDataSerializers.f_135029_);
    /**
     * 0 means not shattering. A value from 1 to 12 counts the shatter in progress.
     */
    private static final EntityDataAccessor<Integer> SHATTER_TICKS = SynchedEntityData.m_135353_(BiteToDeathZoneEntity.class, EntityDataSerializers.f_135028_);
    private static final int SHATTER_DURATION = 12;

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);
    private UUID casterId;
    private boolean abilityDomain;
    private int domainAge;
    /**
     * Maps each target to the domainAge at which its next wall hit is allowed.
     */
    private final Map<UUID, Integer> wallDamageUntil = new HashMap<>();

    /**
     * Length of the shrink, and also how long a dome that was never started lives before removal.
     */
    private static final int SHRINK_TICKS = 200;
    private static final int WALL_DAMAGE_INTERVAL = 20;

    public BiteToDeathZoneEntity(EntityType<? extends BiteToDeathZoneEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    @Override
    protected void m_8097_() {
        // These defaults match the values startDomain sets.
        this.f_19804_.m_135372_(RADIUS, 20.0F);
        this.f_19804_.m_135372_(SHATTER_TICKS, 0);
    }

    public float getDomeRadius() {
        return this.f_19804_.m_135370_(RADIUS);
    }

    public int getShatterTicks() {
        return this.f_19804_.m_135370_(SHATTER_TICKS);
    }

    public void startDomain(ServerPlayer caster) {
        this.casterId = caster.m_20148_();
        this.abilityDomain = true;
        this.domainAge = 0;
        // Resetting both synced values makes a started dome always begin at full size with no
        // shatter.
        this.f_19804_.m_135381_(RADIUS, 20.0F);
        this.f_19804_.m_135381_(SHATTER_TICKS, 0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Velocity is zeroed every tick so the dome stays where it was placed.
        this.m_20334_(0.0D, 0.0D, 0.0D);
        if (this.f_19853_.f_46443_) {
            return;
        }

        if (this.getShatterTicks() > 0) {
            // collapse sets 1 at tick T. Ticks T+1 to T+11 raise it to 12, and at T+12 the entity
            // is discarded.
            if (this.getShatterTicks() >= SHATTER_DURATION) {
                this.m_146870_();
            } else {
                this.f_19804_.m_135381_(SHATTER_TICKS, this.getShatterTicks() + 1);
            }
            return;
        }

        // A dome without ability mode only waits until the tick counter f_19797_ reaches 200, then
        // removes itself.
        if (!this.abilityDomain) {
            if (this.f_19797_ >= SHRINK_TICKS) {
                this.m_146870_();
            }
            return;
        }

        if (!(this.f_19853_ instanceof ServerLevel serverLevel)) {
            return;
        }

        // The caster is looked up by UUID among online players every tick. If the caster is
        // missing, dead or in another level, the dome collapses; collapse accepts null.
        ServerPlayer caster = this.casterId == null ? null : serverLevel.m_7654_().m_6846_().m_11259_(this.casterId);
        if (caster == null || !caster.m_6084_() || caster.f_19853_ != this.f_19853_) {
            this.collapse(caster);
            return;
        }

        this.domainAge++;
        // For example, age 100 gives progress 0.5 and a radius of 12.5, and age 200 or more gives
        // a radius of 5.
        float progress = Math.min(1.0F, this.domainAge / (float) SHRINK_TICKS);
        float radius = 20.0F - 15.0F * progress;
        this.f_19804_.m_135381_(RADIUS, radius);

        // The first 5 ticks are a grace period. The vertical offset is clamped at 0 so being below
        // the centre never counts. A caster beyond the radius collapses the dome.
        if (this.domainAge > 5) {
            double dx = caster.m_20185_() - this.m_20185_();
            double dy = Math.max(0.0D, caster.m_20186_() - this.m_20186_());
            double dz = caster.m_20189_() - this.m_20189_();
            if (dx * dx + dy * dy + dz * dz > (double)radius * radius) {
                this.collapse(caster);
                return;
            }
        }

        this.punishWallContact(serverLevel, caster, radius);

        // This runs after wall handling, so the final tick still applies wall effects before the
        // collapse.
        if (this.domainAge >= SHRINK_TICKS) {
            this.collapse(caster);
        }
    }

    private void punishWallContact(ServerLevel serverLevel, ServerPlayer caster, float radius) {
        double cx = this.m_20185_();
        double cy = this.m_20186_();
        double cz = this.m_20189_();
        double range = radius + 2.0D;
        // The box reaches radius+2 sideways and upward but only 1 block below the centre, matching
        // a dome above its base.
        AABB bounds = new AABB(cx - range, cy - 1.0D, cz - range, cx + range, cy + range, cz + range);

        for (LivingEntity target : serverLevel.m_6443_(LivingEntity.class, bounds, living -> living.m_6084_() && living != caster)) {
            // Spectators and the caster's allies are not pinned by the wall.
            if (target instanceof ServerPlayer player && player.m_5833_()) {
                continue;
            }
            if (caster.m_7307_(target)) {
                continue;
            }

            double dx = target.m_20185_() - cx;
            double dz = target.m_20189_() - cz;
            // Distance is measured to the target's mid-height, and any height below the centre
            // counts as 0.
            double dy = Math.max(0.0D, target.m_20186_() + target.m_20206_() * 0.5D - cy);
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Only targets in a band around the shell are affected. At radius 10 that band runs
            // from 8.9 to 11.2. Targets whose top is more than 0.25 below the centre are also
            // skipped.
            if (distance < radius - 1.1D || distance > radius + 1.2D || target.m_20186_() + target.m_20206_() < cy - 0.25D) {
                continue;
            }

            // Anything touching the shell is pushed back to the safe side and knocked inward.
            double safeRadius = Math.max(0.5D, radius - 1.35D);
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            if (horizontal > 0.001D) {
                // The horizontal offset is scaled so the target ends near safeRadius, never
                // farther than before. At radius 10 with horizontal and full distance both 10, it
                // moves to 8.65, so targets just outside the shell also end up inside.
                double targetHorizontal = Math.min(horizontal, safeRadius * horizontal / Math.max(distance, 0.001D));
                double scale = targetHorizontal / horizontal;
                target.m_6034_(cx + dx * scale, target.m_20186_(), cz + dz * scale);
                Vec3 velocity = target.m_20184_();
                // Subtracting 0.55 along the outward horizontal direction pushes the target toward
                // the centre. Upward speed is capped at 0.15.
                target.m_20334_(
                        velocity.f_82479_ - (dx / horizontal) * 0.55D,
                        Math.min(velocity.f_82480_, 0.15D),
                        velocity.f_82481_ - (dz / horizontal) * 0.55D
                );
            } else {
                // A target directly above the centre has no horizontal direction, so it is only
                // driven downward.
                target.m_20334_(0.0D, -0.45D, 0.0D);
            }
            target.f_19864_ = true;

            UUID id = target.m_20148_();
            int nextAllowed = this.wallDamageUntil.getOrDefault(id, 0);
            // The first contact hits at once because the default is 0. After that a target takes 4
            // damage at most once every 20 ticks.
            if (this.domainAge >= nextAllowed) {
                target.m_6469_(DamageSource.f_19319_, 4.0F);
                this.wallDamageUntil.put(id, this.domainAge + WALL_DAMAGE_INTERVAL);
            }
        }

        // Every 100 ticks, entries whose allowed time passed more than 100 ticks ago are dropped.
        // At age 200, an entry of 80 is removed and an entry of 120 is kept.
        if (this.domainAge % 100 == 0) {
            this.wallDamageUntil.entrySet().removeIf(entry -> entry.getValue() + 100 < this.domainAge);
        }
    }

    private void collapse(ServerPlayer caster) {
        // The shatter check makes collapse take effect only once, even though several paths call
        // it.
        if (this.getShatterTicks() > 0) {
            return;
        }

        this.abilityDomain = false; // Stop shrinking/damage immediately.
        this.f_19804_.m_135381_(SHATTER_TICKS, 1);
        BiteToDeathZoneHandler.onDomainCollapsed(this.casterId, this.f_19853_.m_46467_());

        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_11983_, SoundSource.PLAYERS, 1.8F, 0.65F);
            serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_144242_, SoundSource.PLAYERS, 1.5F, 0.75F);

            float radius = this.getDomeRadius();
            // 96 points spread in longitude by the golden angle. Latitude steps through 19 values
            // from about 13.5° off vertical down to the rim at centre height, all at the current
            // radius.
            for (int i = 0; i < 96; i++) {
                double phi = (i * 2.399963229728653D) % (Math.PI * 2.0D);
                double latitude = (0.15D + 0.85D * ((i % 19) / 18.0D)) * Math.PI * 0.5D;
                double x = this.m_20185_() + radius * Math.sin(latitude) * Math.cos(phi);
                double y = this.m_20186_() + radius * Math.cos(latitude);
                double z = this.m_20189_() + radius * Math.sin(latitude) * Math.sin(phi);
                serverLevel.m_8767_(ParticleTypes.f_123771_, x, y, z, 2, 0.22D, 0.22D, 0.22D, 0.08D);
                // Every third point also gets one particle of a second type.
                if (i % 3 == 0) {
                    serverLevel.m_8767_(ParticleTypes.f_123810_, x, y, z, 1, 0.1D, 0.1D, 0.1D, 0.06D);
                }
            }
        }
    }

    private <E extends IAnimatable> PlayState animate(AnimationEvent<E> event) {
        event.getController().setAnimation(new AnimationBuilder()
                .addAnimation("animation.bite_to_death_zone.idle", ILoopType.EDefaultLoopTypes.LOOP));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data) {
        data.addAnimationController(new AnimationController(this, "bite_zone_controller", 0.0F, this::animate));
    }

    @Override
    public AnimationFactory getFactory() {
        return this.factory;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A missing Caster key leaves casterId unchanged and a missing Radius falls back to 20.
        // The other keys read as 0 or false when absent.
        if (tag.m_128403_("Caster")) this.casterId = tag.m_128342_("Caster");
        this.abilityDomain = tag.m_128471_("AbilityDomain");
        this.domainAge = tag.m_128451_("DomainAge");
        this.f_19804_.m_135381_(RADIUS, tag.m_128441_("Radius") ? tag.m_128457_("Radius") : 20.0F);
        this.f_19804_.m_135381_(SHATTER_TICKS, tag.m_128451_("ShatterTicks"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // The key names here must match those read in m_7378_. The caster is written only when
        // known.
        if (this.casterId != null) tag.m_128362_("Caster", this.casterId);
        tag.m_128379_("AbilityDomain", this.abilityDomain);
        tag.m_128405_("DomainAge", this.domainAge);
        tag.m_128350_("Radius", this.getDomeRadius());
        tag.m_128405_("ShatterTicks", this.getShatterTicks());
    }
}
