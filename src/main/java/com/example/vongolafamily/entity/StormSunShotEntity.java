package com.example.vongolafamily.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * One round of the Sistema C.A.I. Storm Sun volley. Each shot costs a gold nugget, and the nugget
 * is also what ThrownItemRenderer draws. It hurts the first entity it meets and is removed on any
 * hit.
 */
public class StormSunShotEntity extends ThrowableItemProjectile {
    public static final float DAMAGE = 3.0F;
    /**
     * A shot that meets nothing is removed after this many ticks.
     */
    private static final int MAX_LIFE = 40;

    public StormSunShotEntity(EntityType<? extends StormSunShotEntity> type, Level level) {
        super(type, level);
    }

    public StormSunShotEntity(EntityType<? extends StormSunShotEntity> type, Level level, LivingEntity owner) {
        // The host constructor sets the owner and starts the shot at the owner's eye.
        super(type, owner, level);
    }

    @Override
    protected Item m_7881_() {
        // Item used to render the shot
        return Items.f_42587_;
    }

    @Override
    protected float m_7139_() {
        // No drop: the shot flies straight.
        return 0.0F;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.f_19853_.f_46443_ && this.f_19797_ >= MAX_LIFE) {
            this.m_146870_();
        }
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        return super.m_5603_(entity) && entity != this.m_37282_();
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (this.f_19853_.f_46443_) return;
        Entity owner = this.m_37282_();
        // A null or non-living owner falls back to DamageSource.f_19319_.
        DamageSource source = owner instanceof LivingEntity livingOwner
                ? DamageSource.m_19367_(this, livingOwner)
                : DamageSource.f_19319_;
        result.m_82443_().m_6469_(source, DAMAGE);
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (this.f_19853_.f_46443_) return;
        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            Vec3 at = result.m_82450_();
            serverLevel.m_8767_(ParticleTypes.f_123744_, at.f_82479_, at.f_82480_, at.f_82481_,
                    4, 0.1, 0.1, 0.1, 0.02);
        }
        this.m_146870_();
    }

    @Override
    public Packet<?> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
