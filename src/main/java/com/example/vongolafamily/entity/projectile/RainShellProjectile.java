package com.example.vongolafamily.entity.projectile;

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
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * A Mare Rain sea shell. On its first hit, block or entity, it bursts: every living entity within
 * BURST_RADIUS of the impact other than the owner takes the shell's damage. The spawner sets the
 * damage (and how many shells to throw) from the Mare charge.
 */
public class RainShellProjectile extends ThrowableItemProjectile {
    public static final double BURST_RADIUS = 2.5D;

    private float damage = 4.0F;

    public RainShellProjectile(EntityType<? extends RainShellProjectile> type, Level level) {
        super(type, level);
    }

    public RainShellProjectile(EntityType<? extends RainShellProjectile> type, Level level, LivingEntity owner) {
        // The host constructor sets the owner and starts the shell at the owner's eye.
        super(type, owner, level);
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    @Override
    protected Item m_7881_() {
        // Item used to render the shell
        return Items.f_42715_;
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        return super.m_5603_(entity) && entity != this.m_37282_();
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!(this.f_19853_ instanceof ServerLevel serverLevel)) return;

        Vec3 at = result.m_82450_();
        Entity owner = this.m_37282_();
        // A null or non-living owner falls back to DamageSource.f_19319_.
        DamageSource source = owner instanceof LivingEntity livingOwner
                ? DamageSource.m_19367_(this, livingOwner)
                : DamageSource.f_19319_;
        AABB box = new AABB(at.f_82479_ - BURST_RADIUS, at.f_82480_ - BURST_RADIUS, at.f_82481_ - BURST_RADIUS,
                at.f_82479_ + BURST_RADIUS, at.f_82480_ + BURST_RADIUS, at.f_82481_ + BURST_RADIUS);
        for (LivingEntity victim : serverLevel.m_6443_(LivingEntity.class, box, e -> e.m_6084_() && e != owner)) {
            // The cube's corners are dropped, leaving a sphere around the impact.
            if (victim.m_20191_().m_82399_().m_82557_(at) > BURST_RADIUS * BURST_RADIUS) {
                continue;
            }
            victim.m_6469_(source, this.damage);
        }

        serverLevel.m_8767_(ParticleTypes.f_123769_, at.f_82479_, at.f_82480_, at.f_82481_, 30, 0.8, 0.5, 0.8, 0.1);
        serverLevel.m_8767_(ParticleTypes.f_123772_, at.f_82479_, at.f_82480_, at.f_82481_, 20, 0.8, 0.5, 0.8, 0.08);
        serverLevel.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, SoundEvents.f_11917_, SoundSource.PLAYERS, 1.0F, 1.2F);
        this.m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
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
