/*
 * A short-lived vortex that follows its owning player for up to DURATION_TICKS (100), deflecting
 * projectiles and pushing back non-allied living entities around the owner. The owner is kept as a
 * UUID string in synced entity data, which clients also read to resolve the owner. setOwner or
 * loading fills it in, and while it holds no valid UUID, getOwnerPlayer returns null and the
 * vortex removes itself. Position follows the owner on both sides, while deflection, knockback and
 * the effect run only on the server. GeckoLib plays one looping spin animation.
 */
package com.example.vongolafamily.entity.inherited.rain;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

public class RollingRainVortexEntity extends Entity implements IAnimatable {

    public static final int DURATION_TICKS = 100;
    private static final EntityDataAccessor<String> OWNER_UUID = SynchedEntityData.m_135353_(RollingRainVortexEntity.class,
            EntityDataSerializers.f_135030_);

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    public RollingRainVortexEntity(EntityType<? extends RollingRainVortexEntity> type, Level level) {
        super(type, level);
        f_19794_ = true;
    }

    public void setOwner(Player player) {
        this.f_19804_.m_135381_(OWNER_UUID, player.m_20148_().toString());
        // Starting at the owner's position avoids a jump before the first update moves it there.
        m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
    }

    private Player getOwnerPlayer() {
        try {
            // A stored value that is not a valid UUID is caught and treated as no owner; any found
            // id is resolved through the level with m_46003_.
            UUID id = UUID.fromString(this.f_19804_.m_135370_(OWNER_UUID));
            return f_19853_.m_46003_(id);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(OWNER_UUID, "");
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Player owner = getOwnerPlayer();
        // A missing or dead owner, or an age of 100 or more, ends the vortex. Only the server
        // removes it, and a client copy simply stops working.
        if (owner == null || !owner.m_6084_() || f_19797_ >= DURATION_TICKS) {
            if (!f_19853_.f_46443_) {
                m_146870_();
            }
            return;
        }

        // Following the owner on both sides keeps the client copy drawn at the player before the
        // server-only logic below.
        m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        if (f_19853_.f_46443_) {
            return;
        }

        // The scan box is the owner's box grown by 2 horizontally and 1 vertically, and both loops
        // below use it.
        AABB area = owner.m_20191_().m_82377_(2.0D, 1.0D, 2.0D);
        // Deflect foreign projectiles outward around the owner.
        for (Projectile projectile : f_19853_.m_6443_(Projectile.class, area,
                entity -> entity.m_6084_() && entity.m_37282_() != owner)) {
            Vec3 away = projectile.m_20182_().m_82546_(owner.m_20182_());
            // With a near-zero horizontal offset, normalizing would give no direction, so the
            // owner's m_20154_ vector is used instead.
            if (away.m_165925_() < 0.001D) {
                away = owner.m_20154_();
            }
            // Y is forced to 0.35 before normalizing, so the path rises slightly: an offset of 1,
            // y, 0 gives about 0.944, 0.330, 0, and the speed is then 1.6.
            Vec3 outward = new Vec3(away.f_82479_, 0.35D, away.f_82481_).m_82541_();
            projectile.m_20256_(outward.m_82490_(1.6D));
            projectile.f_19864_ = true;
            // Moves the projectile 2.3 out horizontally from the owner along the new direction,
            // keeping its height, instead of leaving it where it was caught.
            projectile.m_6034_(owner.m_20185_() + outward.f_82479_ * 2.3D, projectile.m_20186_(),
                    owner.m_20189_() + outward.f_82481_ * 2.3D);
        }

        // Push back and slow nearby non-allied entities.
        for (LivingEntity target : f_19853_.m_6443_(LivingEntity.class, area,
                entity -> entity != owner && entity.m_6084_() && !entity.m_7307_(owner))) {
            Vec3 away = target.m_20182_().m_82546_(owner.m_20182_());
            if (away.m_165925_() < 0.001D) {
                away = owner.m_20154_();
            }
            Vec3 outward = new Vec3(away.f_82479_, 0.0D, away.f_82481_).m_82541_();
            // Adds 0.3 of flat outward push and 0.08 of lift on every update that the target stays
            // inside the box.
            target.m_5997_(outward.f_82479_ * 0.3D, 0.08D, outward.f_82481_ * 0.3D);
            target.f_19864_ = true;
            // Lasts 80 ticks at amplifier 1 and is reapplied on each update while the target stays
            // in range.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 1));
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            // Overwrites the synced owner only when the tag carries an Owner UUID.
            this.f_19804_.m_135381_(OWNER_UUID, tag.m_128342_("Owner").toString());
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        try {
            // When no valid UUID is stored, nothing is written and the exception is swallowed.
            tag.m_128362_("Owner", UUID.fromString(this.f_19804_.m_135370_(OWNER_UUID)));
        } catch (IllegalArgumentException ignored) {
        }
    }

    private <E extends IAnimatable> PlayState animation(AnimationEvent<E> event) {
        // Always loops the same spin animation and always continues.
        event.getController().setAnimation(new AnimationBuilder().loop("animation.rolling_rain_vortex.rolling_rain_spin"));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data) {
        data.addAnimationController(new AnimationController(this, "controller", 0, this::animation));
    }

    @Override
    public AnimationFactory getFactory() {
        return this.factory;
    }

    @Override
    public Packet<?> m_5654_() {
        // Forge builds the spawn packet, which clients need in order to create this entity.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
