/*
 * A hostile melee mob with GeckoLib animations whose claw attack is a timed 16-tick sequence: its
 * attack goal starts it, the tick method lands the hit six ticks later if the target is still
 * close and visible, and a synced flag drives the attack animation. When a trial participant that
 * has not split dies on the server, half the time two propagated copies appear beside it. Copies
 * have lower health and damage base values, a 0.65 scale, and never split again. Both flags are
 * saved, and loading reapplies the stats and drops any attack in progress.
 */
package com.example.vongolafamily.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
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

/**
 * 雲海の影。
 *
 * 試練の試験体として倒されると、50%の確率で2体に分裂する。
 * 分裂体は縮小サイズ・HP15・ATK2.5で、それ以上は分裂しない。
 */
public class CloudShadeEntity extends Monster implements IAnimatable {

    /**
     * Set true by beginClawAttack and false when the countdown ends or on load; synced so the
     * client-side animation predicate can read it.
     */
    private static final EntityDataAccessor<Boolean> ATTACKING    = SynchedEntityData.<Boolean>m_135353_(CloudShadeEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Synced because m_6972_ reads it to size the hitbox on both sides.
     */
    private static final EntityDataAccessor<Boolean> PROPAGATED   = SynchedEntityData.<Boolean>m_135353_(CloudShadeEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Plain field, not synced; only server-side death logic reads it, and it is saved in the tag.
     */
    private boolean trialParticipant = false;
    /**
     * Latch so one entity runs the split roll at most once, even if the death hook is called
     * again.
     */
    private boolean propagationHandled = false;
    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);
    /**
     * Claw countdown from 16 to 0; 0 means idle, and both ShadeAttackGoal and beginClawAttack wait
     * for it.
     */
    private int attackTicks = 0;
    /**
     * Target captured when the claw starts, cleared when the countdown reaches 0 or on load.
     */
    private LivingEntity pendingTarget;

    public CloudShadeEntity(EntityType<? extends CloudShadeEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 0;
    }

    /**
     * Base values 30 and 5 for the first two overrides match the non-propagated values that
     * setPropagated and loading write back.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_,      30.0D)
                .m_22268_(Attributes.f_22281_,    5.0D)
                .m_22268_(Attributes.f_22279_,   0.28D)
                .m_22268_(Attributes.f_22277_,    32.0D)
                .m_22268_(Attributes.f_22284_,            2.0D)
                .m_22268_(Attributes.f_22278_, 0.15D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ATTACKING,  false);
        this.f_19804_.m_135372_(PROPAGATED, false);
    }

    public boolean isPropagated() {
        return this.f_19804_.m_135370_(PROPAGATED);
    }

    public boolean isTrialParticipant() {
        return trialParticipant;
    }

    public void setTrialParticipant(boolean trialParticipant) {
        this.trialParticipant = trialParticipant;
    }

    /**
     * Sets the flag, writes base values 15/2.5 for copies or 30/5 otherwise, refills to the new
     * maximum, then refreshes dimensions so m_6972_'s scale takes effect.
     */
    public void setPropagated(boolean propagated) {
        this.f_19804_.m_135381_(PROPAGATED, propagated);
        // 分裂体はステータスが小さい（親の半分）
        if (this.m_21051_(Attributes.f_22276_) != null) {
            this.m_21051_(Attributes.f_22276_).m_22100_(propagated ? 15.0D : 30.0D);
        }
        if (this.m_21051_(Attributes.f_22281_) != null) {
            this.m_21051_(Attributes.f_22281_).m_22100_(propagated ? 2.5D : 5.0D);
        }
        this.m_21153_(this.m_21233_());
        this.m_6210_();
    }

    // --- Cloud Shade Propagation（試験体限定）---
    @Override
    public void m_6667_(DamageSource source) {
        // Split only on the server, once, for trial participants that are not copies themselves.
        if (!this.f_19853_.f_46443_ && !propagationHandled && trialParticipant && !isPropagated()
                && this.f_19853_ instanceof ServerLevel serverLevel) {
            propagationHandled = true;
            // m_188501_ gives a float in [0,1), so below 0.5 is a 50% chance.
            if (this.f_19796_.m_188501_() < 0.5F) {
                // Copies land 0.8 either side on x at the parent's y and z, with the parent's yaw
                // and pitch 0; being flagged propagated, they fail the !isPropagated check when
                // they die.
                for (int i = 0; i < 2; i++) {
                    CloudShadeEntity child = ModEntities.CLOUD_SHADE.get().m_20615_(serverLevel);
                    if (child != null) {
                        child.setTrialParticipant(true);
                        child.setPropagated(true);
                        double offsetX = (i == 0) ? -0.8D : 0.8D;
                        child.m_7678_(this.m_20185_() + offsetX, this.m_20186_(), this.m_20189_(), this.m_146908_(), 0);
                        serverLevel.m_7967_(child);
                    }
                }
            }
        }
        // Runs whether or not a split happened, after any copies are added.
        super.m_6667_(source);
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        EntityDimensions base = super.m_6972_(pose);
        // Scales both sides: a base box of 1.0 by 2.0 becomes 0.65 by 1.3.
        return isPropagated() ? base.m_20388_(0.65F) : base;
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        // ShadeAttackGoal at priority 2 replaces a plain melee goal, so attacks go through the
        // timed claw sequence.
        this.f_21345_.m_25352_(2, new ShadeAttackGoal(this));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    private void beginClawAttack(LivingEntity target) {
        // Ignores a start while a claw is running or when the target is not alive, so the goal
        // cannot restart the timer mid-swing.
        if (this.attackTicks > 0 || !target.m_6084_()) {
            return;
        }
        this.pendingTarget = target;
        this.attackTicks = 16;
        this.f_19804_.m_135381_(ATTACKING, true);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.f_19853_.f_46443_) {
            return;
        }
        if (this.attackTicks > 0) {
            // Trace: the claw starts at 16, elapsed is 6 when attackTicks is 10, so the hit lands
            // on the seventh tick if squared distance is at most 9 (3 blocks) and there is line of
            // sight; otherwise that swing misses.
            int elapsed = 16 - this.attackTicks;
            if (elapsed == 6 && this.pendingTarget != null && this.pendingTarget.m_6084_()
                    && this.m_20280_(this.pendingTarget) <= 9.0D && this.m_142582_(this.pendingTarget)) {
                this.m_7327_(this.pendingTarget);
            }
            this.attackTicks--;
            // When the countdown reaches 0, the target is released and the flag is cleared, so the
            // predicate falls back to walk or idle.
            if (this.attackTicks == 0) {
                this.pendingTarget = null;
                this.f_19804_.m_135381_(ATTACKING, false);
            }
        }
    }

    // --- GeckoLib アニメーション ---
    private <E extends IAnimatable> PlayState animationPredicate(AnimationEvent<E> event) {
        AnimationController<?> controller = event.getController();
        // Attack has priority over walk and idle while the flag is set.
        if (this.f_19804_.m_135370_(ATTACKING)) {
            controller.setAnimation(new AnimationBuilder()
                    .addAnimation("animation.cloud_shade.attack", ILoopType.EDefaultLoopTypes.PLAY_ONCE));
        } else if (event.isMoving()) {
            controller.setAnimation(new AnimationBuilder()
                    .addAnimation("animation.cloud_shade.walk", ILoopType.EDefaultLoopTypes.LOOP));
        } else {
            controller.setAnimation(new AnimationBuilder()
                    .addAnimation("animation.cloud_shade.idle", ILoopType.EDefaultLoopTypes.LOOP));
        }
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data) {
        // Transition length 0, so animation changes switch at once.
        data.addAnimationController(new AnimationController<>(this,
                "cloud_shade_controller", 0, this::animationPredicate));
    }

    @Override
    public AnimationFactory getFactory() {
        return this.factory;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("CloudShadePropagated", isPropagated());
        tag.m_128379_("CloudShadeTrialParticipant", this.trialParticipant);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Writes the flag directly, not through setPropagated, so the saved health is not reset to
        // the maximum.
        boolean propagated = tag.m_128471_("CloudShadePropagated");
        this.f_19804_.m_135381_(PROPAGATED, propagated);
        this.trialParticipant = tag.m_128471_("CloudShadeTrialParticipant");
        if (this.m_21051_(Attributes.f_22276_) != null) {
            this.m_21051_(Attributes.f_22276_).m_22100_(propagated ? 15.0D : 30.0D);
        }
        if (this.m_21051_(Attributes.f_22281_) != null) {
            this.m_21051_(Attributes.f_22281_).m_22100_(propagated ? 2.5D : 5.0D);
        }
        this.m_6210_();
        // Drops any half-finished claw, since pendingTarget is not saved.
        this.attackTicks = 0;
        this.pendingTarget = null;
        this.f_19804_.m_135381_(ATTACKING, false);
    }

    /**
     * Melee goal whose attack step starts the claw sequence instead of striking at once.
     */
    private static class ShadeAttackGoal extends MeleeAttackGoal {
        private final CloudShadeEntity shade;

        public ShadeAttackGoal(CloudShadeEntity shade) {
            super(shade, 1.1D, true);
            this.shade = shade;
        }

        @Override
        protected void m_6739_(LivingEntity target, double distanceSquared) {
            double attackRange = this.m_6639_(target);
            // Starts only within reach, with the goal's own cooldown at zero and no claw running,
            // then resets that cooldown so the two timers stay in step.
            if (distanceSquared <= attackRange && this.m_25565_() <= 0
                    && this.shade.attackTicks == 0) {
                this.m_25563_();
                this.shade.beginClawAttack(target);
            }
        }
    }
}
