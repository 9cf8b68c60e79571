/*
 * Chain projectile pinned to one living target. setTarget stores the target's id in the synced
 * TARGET_ID slot and moves the entity onto it, and getTarget resolves that id through the level on
 * every call. Each m_8119_ call zeroes velocity and copies the target's coordinates and f_20883_
 * onto the chains. Where f_46443_ is false, m_8119_ calls m_146870_ as soon as the target is gone,
 * fails m_6084_, or f_19797_ reaches 400. One GeckoLib controller plays a one-shot summon clip and
 * then a looping idle.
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

public class CloudFlameChainsEntity extends Projectile implements IAnimatable {
    /**
     * Holds the target's entity id. It is -1 from m_8097_ until setTarget runs, and getTarget
     * returns null when the id resolves to nothing or to a non-living entity.
     */
    private static final EntityDataAccessor<Integer> TARGET_ID = SynchedEntityData.m_135353_(CloudFlameChainsEntity.class, EntityDataSerializers.f_135028_);
    /**
     * 20 * 20 = 400, compared with f_19797_ in m_8119_.
     */
    private static final int MAX_LIFETIME_TICKS = 20 * 20;

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    public CloudFlameChainsEntity(EntityType<? extends CloudFlameChainsEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * target must be non-null. The position is copied once here, and m_8119_ keeps it up to date
     * from then on.
     */
    public void setTarget(LivingEntity target) {
        this.f_19804_.m_135381_(TARGET_ID, target.m_19879_());
        this.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());
    }

    public LivingEntity getTarget() {
        Entity entity = this.f_19853_.m_6815_(this.f_19804_.m_135370_(TARGET_ID));
        return entity instanceof LivingEntity living ? living : null;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(TARGET_ID, -1);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Velocity is cleared on every call, so the only movement comes from copying the target's
        // position below.
        this.m_20334_(0.0, 0.0, 0.0);

        LivingEntity target = getTarget();
        if (target != null) {
            this.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());
            this.m_146922_(target.f_20883_);
        }

        // A null target covers both the unset id of -1 and an id that m_6815_ no longer finds, so
        // the chains never outlive their target.
        if (!this.f_19853_.f_46443_ && (target == null || !target.m_6084_() || this.f_19797_ >= MAX_LIFETIME_TICKS)) {
            this.m_146870_();
        }
    }

    private <E extends IAnimatable> PlayState animationPredicate(AnimationEvent<E> event) {
        AnimationController<E> controller = event.getController();
        // For f_19797_ from 0 to 15 the summon clip is set; from 16 onward the looping idle
        // replaces it.
        if (this.f_19797_ < 16) {
            controller.setAnimation(new AnimationBuilder().addAnimation("animation.cloud_flame_chains.summon", ILoopType.EDefaultLoopTypes.PLAY_ONCE));
        } else {
            controller.setAnimation(new AnimationBuilder().addAnimation("animation.cloud_flame_chains.idle", ILoopType.EDefaultLoopTypes.LOOP));
        }
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data) {
        data.addAnimationController(new AnimationController<>(this, "cloud_chains_controller", 0, this::animationPredicate));
    }

    @Override
    public AnimationFactory getFactory() {
        return this.factory;
    }

    /**
     * Neither override touches the tag, so TARGET_ID and every other value stay out of the
     * CompoundTag.
     */
    @Override protected void m_7378_(CompoundTag tag) { }
    @Override protected void m_7380_(CompoundTag tag) { }
}
