package com.example.vongolafamily.entity;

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
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * The Sistema C.A.I. Lightning Storm shot: a straight bolt of static that hurts the first entity
 * it meets, sparks, and is gone. The spawner sets its damage and its motion.
 */
public class LightningStormBoltEntity extends ThrowableProjectile {
    /**
     * A bolt that meets nothing is removed after this many ticks.
     */
    private static final int MAX_LIFE = 30;

    private float damage = 16.0F;

    public LightningStormBoltEntity(EntityType<? extends LightningStormBoltEntity> type, Level level) {
        super(type, level);
    }

    public LightningStormBoltEntity(EntityType<? extends LightningStormBoltEntity> type, Level level, LivingEntity owner) {
        // The host constructor sets the owner and starts the bolt at the owner's eye.
        super(type, owner, level);
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected float m_7139_() {
        // No drop: the bolt flies straight.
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
        result.m_82443_().m_6469_(source, this.damage);
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (this.f_19853_.f_46443_) return;
        // Every hit, block or entity, ends the bolt in a burst of sparks.
        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            Vec3 at = result.m_82450_();
            serverLevel.m_8767_(ParticleTypes.f_175830_, at.f_82479_, at.f_82480_, at.f_82481_,
                    20, 0.3, 0.3, 0.3, 0.2);
            serverLevel.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_,
                    SoundEvents.f_12090_, SoundSource.PLAYERS, 0.6F, 1.6F);
        }
        this.m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Damage")) {
            this.damage = tag.m_128457_("Damage");
        }
    }

    @Override
    public Packet<?> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
