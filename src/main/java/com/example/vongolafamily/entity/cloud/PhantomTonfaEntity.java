/*
 * Tonfa projectiles circle an owner until they are sent at a target. attachTo records the owner's
 * id and an orbit slot in synced data, and each m_8119_ call then places the entity on a radius-1
 * circle around the owner, phased by its slot and bobbing slightly up and down. startStrike moves
 * the tonfa to a target's midpoint and starts the STRIKE_TICKS counter. From then on the orbit
 * code is skipped, and where f_46443_ is false m_146870_ is called when the counter reaches 10.
 * The animation shows strike first, then summon during the first 16 ticks, then a looping idle.
 */
package com.example.vongolafamily.entity.cloud;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.builder.ILoopType;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

public class PhantomTonfaEntity extends Projectile implements IAnimatable {
    /**
     * Synced id of the owner. It is -1 until attachTo runs, and it is looked up again on every
     * getPhantomOwner call, which may return null.
     */
    private static final EntityDataAccessor<Integer> OWNER_ID =
            SynchedEntityData.m_135353_(PhantomTonfaEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Offsets the orbit angle. It defaults to 0, so tonfas that share a slot share the same phase.
     */
    private static final EntityDataAccessor<Integer> ORBIT_SLOT =
            SynchedEntityData.m_135353_(PhantomTonfaEntity.class, EntityDataSerializers.f_135028_);
    /**
     * 0 means not striking. startStrike sets it to 1 and m_8119_ counts it up.
     */
    private static final EntityDataAccessor<Integer> STRIKE_TICKS =
            SynchedEntityData.m_135353_(PhantomTonfaEntity.class, EntityDataSerializers.f_135028_);
    
    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    public PhantomTonfaEntity(EntityType<? extends PhantomTonfaEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public void attachTo(LivingEntity owner, int slot) {
        this.f_19804_.m_135381_(OWNER_ID, owner.m_19879_());
        this.f_19804_.m_135381_(ORBIT_SLOT, slot);
        // Starts 1.3 above the owner's base coordinate. The next m_8119_ call replaces this with
        // the orbit position.
        this.m_6034_(owner.m_20185_(), owner.m_20186_() + 1.3D, owner.m_20189_());
    }

    public void startStrike(LivingEntity target) {
        this.f_19804_.m_135381_(STRIKE_TICKS, 1);
        // Height is the target's base plus half of m_20206_; a value of 1.8 puts the strike 0.9
        // up.
        this.m_6034_(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_());
    }

    public int getOrbitSlot() {
        return this.f_19804_.m_135370_(ORBIT_SLOT);
    }

    public void reserveStrike() {
        // ORBIT_SLOT is written back with its own value, so only the reserved field changes. That
        // field is plain, so it is not in entity data and is not stored in any tag.
        this.f_19804_.m_135381_(ORBIT_SLOT, this.f_19804_.m_135370_(ORBIT_SLOT));
        this.reserved = true;
    }

    private boolean reserved = false;

    public boolean isReserved() {
        return this.reserved;
    }

    public boolean isStriking() {
        return this.f_19804_.m_135370_(STRIKE_TICKS) > 0;
    }

    public Entity getPhantomOwner() {
        return this.f_19853_.m_6815_(this.f_19804_.m_135370_(OWNER_ID));
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(OWNER_ID, -1);
        this.f_19804_.m_135372_(ORBIT_SLOT, 0);
        this.f_19804_.m_135372_(STRIKE_TICKS, 0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20334_(0.0D, 0.0D, 0.0D);

        if (this.isStriking()) {
            if (!this.f_19853_.f_46443_) {
                // The counter advances only where f_46443_ is false. Starting from 1, t reaches 10
                // after nine increments, and then m_146870_ is called; the return below skips
                // orbiting during every strike tick.
                int t = this.f_19804_.m_135370_(STRIKE_TICKS) + 1;
                this.f_19804_.m_135381_(STRIKE_TICKS, t);
                if (t >= 10) this.m_146870_();
            }
            return;
        }

        Entity owner = this.getPhantomOwner();
        if (owner == null || !owner.m_6084_()) {
            // While the owner cannot be found and f_19797_ is 5 or less, nothing happens and the
            // tonfa waits.
            if (!this.f_19853_.f_46443_ && this.f_19797_ > 5) {
                this.m_146870_();
            }
            return;
        }

        // Orbit the owner, each slot offset by a tenth of a full turn
        int slot = this.f_19804_.m_135370_(ORBIT_SLOT);
        // For example, slot 3 at f_19797_ 100 gives 4.5 + 3 * 0.628 ≈ 6.385 radians. Adding 0.045
        // per tick makes one full circle take about 140 ticks.
        double angle = this.f_19797_ * 0.045D + slot * (Math.PI * 2.0D / 10.0D);
        double radius = 1.0D;
        // The height bobs ±0.15 around the owner's Y + 1.25, and the bob's phase is shifted by the
        // slot number.
        this.m_6034_(
                owner.m_20185_() + Math.cos(angle) * radius,
                owner.m_20186_() + 1.25D + Math.sin(this.f_19797_ * 0.08D + slot) * 0.15D,
                owner.m_20189_() + Math.sin(angle) * radius
        );
        this.m_146922_(0.0F);
        this.m_146926_(0.0F);
        // f_19859_, f_19860_ and f_19854_ to f_19856_ are overwritten with the values just set, so
        // the old and new values match after each orbit step.
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
        this.f_19854_ = this.m_20185_();
        this.f_19855_ = this.m_20186_();
        this.f_19856_ = this.m_20189_();
    }

    private <E extends IAnimatable> PlayState animate(AnimationEvent<E> event) {
        // Strike takes priority over the age check, so a tonfa struck within its first 16 ticks
        // skips the summon clip.
        if (this.isStriking()) {
            event.getController().setAnimation(new AnimationBuilder().addAnimation("animation.phantom_tonfa.strike", ILoopType.EDefaultLoopTypes.PLAY_ONCE));
        } else if (this.f_19797_ < 16) {
            event.getController().setAnimation(new AnimationBuilder().addAnimation("animation.phantom_tonfa.summon", ILoopType.EDefaultLoopTypes.PLAY_ONCE));
        } else {
            event.getController().setAnimation(new AnimationBuilder().addAnimation("animation.phantom_tonfa.idle", ILoopType.EDefaultLoopTypes.LOOP));
        }
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data) {
        data.addAnimationController(new AnimationController<>(this, "phantom_tonfa", 0, this::animate));
    }

    @Override
    public AnimationFactory getFactory() {
        return this.factory;
    }

    /**
     * No tag data is read or written, so owner, slot, strike counter and reserved all stay out of
     * the CompoundTag.
     */
    @Override protected void m_7378_(CompoundTag tag) { }
    @Override protected void m_7380_(CompoundTag tag) { }
}
