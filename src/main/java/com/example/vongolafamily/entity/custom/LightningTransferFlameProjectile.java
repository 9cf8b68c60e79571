package com.example.vongolafamily.entity.custom;

import com.example.vongolafamily.item.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * The Mare Lightning Transfer Flame Shot: a Lightning Transfer Flame taken from the inventory and
 * thrown. It hurts the first entity it meets and bursts into sparks on any hit.
 */
public class LightningTransferFlameProjectile extends ThrowableItemProjectile {
    public static final float DAMAGE = 6.0F;

    public LightningTransferFlameProjectile(EntityType<? extends LightningTransferFlameProjectile> type, Level level) {
        super(type, level);
    }

    public LightningTransferFlameProjectile(EntityType<? extends LightningTransferFlameProjectile> type, Level level, LivingEntity owner) {
        // The host constructor sets the owner and starts the shot at the owner's eye.
        super(type, owner, level);
    }

    @Override
    protected Item m_7881_() {
        // Item used to render the shot: the flame it spends
        return ModItems.LIGHTNING_TRANSFER_FLAME.get();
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
            serverLevel.m_8767_(ParticleTypes.f_175830_, at.f_82479_, at.f_82480_, at.f_82481_,
                    12, 0.25, 0.25, 0.25, 0.1);
        }
        this.m_146870_();
    }

    @Override
    public Packet<?> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
