package com.example.vongolafamily.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * Shigure form III, Last Minute Rain: the sword kicked forward as a piercing water projectile. It
 * flies straight along the motion the spawner gives it, hits every living entity on its path once,
 * and ends at the first block or after MAX_LIFE ticks.
 */
public class ThrownShigureSwordEntity extends Projectile {
    public static final float DAMAGE = 12.0F;
    private static final int MAX_LIFE = 20;

    /** Entities already hit so they are not damaged twice. */
    private final Set<UUID> piercedEntities = new HashSet<>();

    public ThrownShigureSwordEntity(EntityType<? extends ThrownShigureSwordEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public ThrownShigureSwordEntity(EntityType<? extends ThrownShigureSwordEntity> type, Level level, LivingEntity owner) {
        this(type, level);
        this.m_5602_(owner);
        this.m_6034_(owner.m_20185_(), owner.m_20188_(), owner.m_20189_());
    }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();

        Vec3 pos = this.m_20182_();
        Vec3 vel = this.m_20184_();
        Vec3 nextPos = pos.m_82549_(vel);

        // The segment to the next position is checked first, so the sword stops at the first solid
        // block instead of passing through.
        BlockHitResult blockHit = this.f_19853_.m_45547_(new ClipContext(pos, nextPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            this.m_8060_(blockHit);
            return;
        }

        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            Entity owner = this.m_37282_();
            // A null or non-living owner falls back to DamageSource.f_19319_.
            DamageSource source = owner instanceof LivingEntity livingOwner
                    ? DamageSource.m_19367_(this, livingOwner)
                    : DamageSource.f_19319_;
            // Everything whose box the path of this tick passes through, minus the owner and those
            // already pierced.
            for (LivingEntity target : serverLevel.m_6443_(LivingEntity.class, this.m_20191_().m_82369_(vel).m_82400_(0.3D),
                    e -> e.m_6084_() && e != owner && !this.piercedEntities.contains(e.m_20148_()))) {
                if (target.m_20191_().m_82400_(0.3D).m_82371_(pos, nextPos).isEmpty()) {
                    continue;
                }
                this.piercedEntities.add(target.m_20148_());
                target.m_6469_(source, DAMAGE);
                serverLevel.m_8767_(ParticleTypes.f_123769_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_(),
                        12, 0.3, 0.3, 0.3, 0.05);
            }
        }

        this.m_146884_(nextPos);

        if (this.f_19853_.f_46443_) {
            // Water trail behind the blade.
            this.f_19853_.m_7106_(ParticleTypes.f_123769_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 0.0D, 0.0D, 0.0D);
        } else if (this.f_19797_ >= MAX_LIFE) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        // Off the server a block hit does nothing; the removal arrives from the server.
        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            Vec3 at = hit.m_82450_();
            serverLevel.m_8767_(ParticleTypes.f_123772_, at.f_82479_, at.f_82480_, at.f_82481_, 20, 0.3, 0.3, 0.3, 0.1);
            serverLevel.m_5594_(null, hit.m_82425_(), SoundEvents.f_11917_, SoundSource.PLAYERS, 0.8F, 1.2F);
            this.m_146870_();
        }
    }

    @Override
    public Packet<?> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
