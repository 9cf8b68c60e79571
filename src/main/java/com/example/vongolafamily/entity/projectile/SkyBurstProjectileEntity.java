/*
 * Drives a straight-flying projectile by hand each tick. After the base tick, and only when the
 * level's f_46443_ flag is false, it adds its m_20184_ vector to its coordinates, emits trail
 * particles and asks ProjectileUtil.m_37294_ for a hit, using m_5603_ as the filter. Any non-MISS
 * result goes to m_6532_, which sends entity results to m_5790_ and everything else straight to
 * explodeAndDiscard. m_5790_ also ends in explodeAndDiscard, so each hit gives one impact burst,
 * one explosion that leaves blocks intact, and removal. A projectile that hits nothing is removed
 * once f_19797_ passes 60.
 */
package com.example.vongolafamily.entity.projectile;

import com.mojang.math.Vector3f;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Снаряд, летящий по прямой: наносит урон при попадании и взрывается без разрушения блоков.
 */
public class SkyBurstProjectileEntity extends Projectile {

    /**
     * Applied only when the target is a LivingEntity; other entities get just the explosion.
     */
    private static final float DIRECT_DAMAGE = 10.0f;
    /**
     * Radius passed to m_46511_ together with BlockInteraction.NONE.
     */
    private static final float EXPLOSION_RADIUS = 3.0f;

    public SkyBurstProjectileEntity(EntityType<? extends SkyBurstProjectileEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.f_19853_.f_46443_) {
            return;
        }

        // Adds the x, y and z components of m_20184_ to the current coordinates, so a vector of
        // (0.5, 0, 1) shifts the projectile 0.5 along x and 1 along z each tick, with no other
        // term applied here.
        this.m_6034_(this.m_20185_() + this.m_20184_().f_82479_,
                this.m_20186_() + this.m_20184_().f_82480_,
                this.m_20189_() + this.m_20184_().f_82481_);

        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            spawnTrail(serverLevel);
        }

        HitResult hitResult = ProjectileUtil.m_37294_(this, this::m_5603_);
        if (hitResult.m_6662_() != HitResult.Type.MISS) {
            this.m_6532_(hitResult);
        }

        // Lifetime cap: the first tick on which f_19797_ reaches 61 removes the projectile.
        if (this.f_19797_ > 60) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        Entity owner = this.m_37282_();
        if (target instanceof LivingEntity livingEntity) {
            // Uses an owner-based source only for a LivingEntity owner; a null or non-living owner
            // falls back to DamageSource.f_19319_.
            DamageSource source = owner instanceof LivingEntity livingOwner
                    ? DamageSource.m_19367_(this, livingOwner)
                    : DamageSource.f_19319_;
            livingEntity.m_6469_(source, DIRECT_DAMAGE);
        }
        explodeAndDiscard();
    }

    @Override
    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) {
            m_5790_((EntityHitResult) result);
        } else {
            explodeAndDiscard();
        }
    }

    private void explodeAndDiscard() {
        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            spawnImpact(serverLevel);
        }
        // BlockInteraction.NONE keeps blocks intact while the explosion is centred on the
        // projectile's current coordinates.
        this.f_19853_.m_46511_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(), EXPLOSION_RADIUS, Explosion.BlockInteraction.NONE);
        this.m_146870_();
    }

    private void spawnTrail(ServerLevel level) {
        level.m_8767_(
                new DustParticleOptions(new Vector3f(1.0f, 1.0f, 1.0f), 1.1f),
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                3, 0.04, 0.04, 0.04, 0.001);
        level.m_8767_(
                ParticleTypes.f_123810_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                1, 0.02, 0.02, 0.02, 0.001);
        // f_175830_ is emitted only on even f_19797_ values (ticks 2, 4 and 6 but not 3 or 5),
        // while dust and f_123810_ are emitted every tick.
        if (this.f_19797_ % 2 == 0) {
            level.m_8767_(
                    ParticleTypes.f_175830_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    1, 0.02, 0.02, 0.02, 0.0);
        }
    }

    private void spawnImpact(ServerLevel level) {
        level.m_8767_(
                new DustParticleOptions(new Vector3f(1.0f, 1.0f, 1.0f), 1.4f),
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                25, 0.45, 0.45, 0.45, 0.01);
        level.m_8767_(
                ParticleTypes.f_123810_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                12, 0.4, 0.4, 0.4, 0.01);
        level.m_8767_(
                ParticleTypes.f_175830_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                10, 0.35, 0.35, 0.35, 0.0);
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        Entity owner = this.m_37282_();
        // Excludes the owner from the filter passed to m_37294_, so the tick loop does not report
        // the shooter as a hit.
        return super.m_5603_(entity) && entity != owner;
    }

    /**
     * The class has no fields of its own, so only the base projectile's owner is saved and loaded.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    public boolean m_6783_(double distance) {
        // Ignores the distance argument and returns true for any value.
        return true;
    }
}
