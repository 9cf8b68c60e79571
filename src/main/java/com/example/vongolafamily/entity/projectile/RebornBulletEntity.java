/*
 * Defines a thrown-item projectile that deals a fixed 22 damage to the entity it strikes and then
 * removes itself. One constructor takes an EntityType and level, and the other takes a shooter and
 * uses ModEntities.REBORN_BULLET. Both hit handlers act only when the level's f_46443_ flag is
 * false: m_5790_ handles entity hits, and m_6532_ removes the bullet for any other result. m_5654_
 * supplies Forge's NetworkHooks spawning packet.
 */
package com.example.vongolafamily.entity.projectile;

import com.example.vongolafamily.entity.ModEntities;

import net.minecraft.network.protocol.Packet;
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
import net.minecraftforge.network.NetworkHooks;

public class RebornBulletEntity extends ThrowableItemProjectile {
    public static final float DAMAGE = 22.0F;

    public RebornBulletEntity(EntityType<? extends RebornBulletEntity> type, Level level) {
        super(type, level);
    }

    public RebornBulletEntity(Level level, LivingEntity shooter) {
        super(ModEntities.REBORN_BULLET.get(), shooter, level);
    }

    @Override
    protected Item m_7881_() {
        // Item used to render the bullet
        return Items.f_42749_;
    }

    @Override
    protected float m_7139_() {
        // Slight drop over distance
        return 0.005F;
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        // When f_46443_ is set, only the super call runs, with no damage and no removal.
        if (this.f_19853_.f_46443_) return;

        Entity hit = result.m_82443_();
        Entity owner = this.m_37282_();
        if (hit == owner) return; // never damage the shooter

        hit.m_6469_(DamageSource.m_19361_(this, owner), DAMAGE);

        // Reached only after damage is dealt, so an owner hit returns earlier and leaves the
        // bullet in place.
        this.m_146870_();
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (this.f_19853_.f_46443_) return;
        if (result.m_6662_() != HitResult.Type.ENTITY) {
            // Non-entity hit: just disappear
            this.m_146870_();
        }
    }

    @Override
    public Packet<?> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
