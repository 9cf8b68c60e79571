/*
 * Defines a tamable companion, animated with GeckoLib, whose owner can trigger a four-phase area
 * attack that is followed by a long exhaustion. Owner interaction starts the sequence in
 * activateSpecial. The m_8119_ override then steps the synced PHASE value through fixed tick
 * counts and calls hitSpecialTargets once, and animate reads PHASE, attackTicks and exhausted() to
 * pick the clip. Exhaustion is kept as an absolute level time in exhaustionEnd, and
 * updateExhaustion mirrors it as a speed modifier that the other side can read. PHASE, its
 * remaining ticks and exhaustionEnd are written to the CompoundTag and read back, so a saved
 * sequence resumes.
 */
package com.example.vongolafamily.entity;

import com.example.vongolafamily.sound.ModSounds;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.builder.ILoopType;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

public class RollEntity extends TamableAnimal implements IAnimatable {
    /**
     * Synced phase of the special move: 0 means none, and 1 to 4 are the scream, expand, hold and
     * retract steps that animate maps to clips. specialActive treats only 1 to 4 as running.
     */
    private static final EntityDataAccessor<Integer> PHASE =
            SynchedEntityData.m_135353_(RollEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Entity event id broadcast after a melee hit lands; m_7822_ answers it by starting the
     * 15-tick spin clip.
     */
    private static final byte ROLL_ATTACK_EVENT = 65;
    /**
     * A fixed UUID lets updateExhaustion find, test and remove its own speed modifier without
     * stacking copies.
     */
    private static final UUID EXHAUSTION_MODIFIER = UUID.fromString("9f3ca3df-21cc-4e63-92a6-ecfc61e5e8d2");
    /**
     * 1200 ticks (60 seconds at 20 ticks per second) of exhaustion, counted from the end of the
     * special sequence.
     */
    private static final int EXHAUST_TICKS = 60 * 20;

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);
    /**
     * Ticks left in the current phase, counted down only on the side where f_46443_ is false.
     */
    private int phaseTicks;
    /**
     * Countdown for the spin-attack clip; the entity event sets it to 15 and both sides decrement
     * it.
     */
    private int attackTicks;
    /**
     * Absolute level time at which exhaustion ends; it stays 0 until the first special move.
     */
    private long exhaustionEnd;
    /**
     * Last clip name handed to the controller, kept to detect a change and force a reload.
     */
    private String currentAnimation = "";

    public RollEntity(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 25.0D)
                .m_22268_(Attributes.f_22279_, 0.34D)
                .m_22268_(Attributes.f_22281_, 7.0D)
                .m_22268_(Attributes.f_22277_, 40.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(PHASE, 0);
    }

    @Override
    public boolean m_6898_(ItemStack stack) {
        return false;
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        return null;
    }

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_11944_;
    }

    @Nullable
    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_11948_;
    }

    @Nullable
    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_11946_;
    }

    public long getExhaustionEnd() {
        return exhaustionEnd;
    }

    /**
     * Sets the end time and applies or clears the speed modifier at once, instead of waiting for
     * the next m_8119_ call.
     */
    public void restoreExhaustion(long exhaustionEnd) {
        this.exhaustionEnd = exhaustionEnd;
        updateExhaustion();
    }

    private boolean exhausted() {
        // True while the level clock is still before exhaustionEnd, so a value of 0 or any past
        // time means not exhausted. The other side never learns exhaustionEnd, so it reads the
        // speed modifier that attribute sync brings it.
        if (f_19853_.f_46443_) {
            AttributeInstance speed = m_21051_(Attributes.f_22279_);
            return speed != null && speed.m_22111_(EXHAUSTION_MODIFIER) != null;
        }
        return f_19853_.m_46467_() < exhaustionEnd;
    }

    private boolean specialActive() {
        int phase = f_19804_.m_135370_(PHASE);
        return phase >= 1 && phase <= 4;
    }

    /**
     * Adds the modifier only when exhausted and missing, and removes it only when no longer
     * exhausted and present, so calling this every tick never stacks copies. MULTIPLY_TOTAL with
     * -0.85 scales the final value by 0.15, so the base 0.34 drops to about 0.051. This runs only
     * where f_46443_ is false; the other side gets the modifier through attribute sync, and
     * exhausted() relies on that there.
     */
    private void updateExhaustion() {
        if (f_19853_.f_46443_)
            return;

        AttributeInstance speed = m_21051_(Attributes.f_22279_);
        if (speed == null)
            return;

        boolean active = exhausted();
        if (active && speed.m_22111_(EXHAUSTION_MODIFIER) == null) {
            speed.m_22118_(new AttributeModifier(EXHAUSTION_MODIFIER, "Roll flame exhaustion", -0.85D, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        if (!active && speed.m_22111_(EXHAUSTION_MODIFIER) != null) {
            speed.m_22120_(EXHAUSTION_MODIFIER);
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Counted down before the side check so the spin clip ends on both sides.
        if (attackTicks > 0) {
            attackTicks--;
        }

        if (f_19853_.f_46443_)
            return;

        // Re-evaluated each tick, so the modifier is dropped as soon as the level time reaches
        // exhaustionEnd.
        updateExhaustion();

        // While the sequence runs, each tick passes null to m_6710_ and calls m_26573_ on
        // m_21573_().
        if (specialActive()) {
            m_6710_(null);
            m_21573_().m_26573_();
            // Phase 1 runs 16 ticks (set in activateSpecial), phase 2 runs 20, and phases 3 and 4
            // run 16 each, 68 ticks in all. The area hit lands once, when phase 2 ends. The last
            // branch handles phase 4 and returns to 0.
            if (--phaseTicks <= 0) {
                int phase = f_19804_.m_135370_(PHASE);
                if (phase == 1) {
                    setPhase(2, 20);
                } else if (phase == 2) {
                    hitSpecialTargets();
                    setPhase(3, 16);
                } else if (phase == 3) {
                    setPhase(4, 16);
                } else {
                    setPhase(0, 0);
                }
            }
        }
    }

    private void setPhase(int phase, int ticks) {
        f_19804_.m_135381_(PHASE, phase);
        this.phaseTicks = ticks;
    }

    @Override
    public void m_7822_(byte id) {
        if (id == ROLL_ATTACK_EVENT) {
            attackTicks = 15;
        } else {
            super.m_7822_(id);
        }
    }

    @Override
    public boolean m_7327_(Entity target) {
        if (specialActive() || exhausted())
            return false;

        boolean hit = super.m_7327_(target);
        if (hit && !f_19853_.f_46443_) {
            f_19853_.m_7605_(this, ROLL_ATTACK_EVENT);
        }
        return hit;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (m_21830_(player) && player.m_6144_() && player.m_21120_(hand).m_41619_()) {
            if (!f_19853_.f_46443_ && player instanceof ServerPlayer serverPlayer) {
                activateSpecial(serverPlayer);
            }
            return InteractionResult.m_19078_(f_19853_.f_46443_);
        }
        return super.m_6071_(player, hand);
    }

    private void activateSpecial(ServerPlayer owner) {
        if (specialActive())
            return;
        if (exhausted()) {
            // Rounds the remaining ticks up to whole seconds: 21 ticks left gives (21 + 19) / 20 =
            // 2.
            long seconds = (exhaustionEnd - f_19853_.m_46467_() + 19L) / 20L;
            owner.m_5661_(Component.m_237113_("Roll is still recovering its Cloud Flames (" + seconds + "s)."), true);
            return;
        }

        // Each start costs the owner 1.0 damage from this entity.
        owner.m_6469_(DamageSource.m_19370_(this), 1.0F);
        owner.m_5661_(Component.m_237113_("Roll is terribly upset that it hurt its owner"), true);
        SoundEvent scream = ModSounds.ROLL_SCREAM.get();
        // The sound is skipped when the registry holder yields null.
        if (scream != null) {
            f_19853_.m_5594_(null, m_20183_(), scream, SoundSource.NEUTRAL, 1.5F, 1.0F);
        }
        // 68 is the total length of phases 1 to 4, so exhaustion lasts EXHAUST_TICKS past the end
        // of the sequence: started at time 1000, it ends at 1000 + 1200 + 68 = 2268. Because the
        // end already lies ahead, the slowdown also applies during the sequence.
        exhaustionEnd = f_19853_.m_46467_() + EXHAUST_TICKS + 68L;
        setPhase(1, 16);
    }

    private void hitSpecialTargets() {
        LivingEntity owner = m_21826_();
        // The box is grown by 8 around the block position, and the squared-distance test against
        // 64 then trims it to a radius of 8 from the entity.
        for (LivingEntity target : f_19853_.m_45976_(LivingEntity.class, new AABB(m_20183_()).m_82400_(8.0D))) {
            if (target == this || target == owner || !target.m_6084_() || m_20280_(target) > 64.0D)
                continue;
            // Skips tamables that share this entity's m_21805_ value; when that value is null on
            // this entity, nothing is skipped here.
            if (target instanceof TamableAnimal tamable && m_21805_() != null && m_21805_().equals(tamable.m_21805_()))
                continue;
            // Only Monster and Player instances are hit, so players other than the owner are
            // targets too.
            if (!(target instanceof Monster) && !(target instanceof Player))
                continue;

            // Deals 16.0 damage and applies m_147240_ with strength 1.6 along the negated
            // horizontal offset from this entity to the target.
            target.m_6469_(DamageSource.m_19370_(this), 16.0F);
            double dx = target.m_20185_() - m_20185_();
            double dz = target.m_20189_() - m_20189_();
            target.m_147240_(1.6D, -dx, -dz);
        }
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new FollowOwnerGoal(this, 1.15D, 10.0F, 3.0F, false));
        // The melee goal is wrapped so it neither starts nor continues while the special runs or
        // while exhausted, matching the refusal in m_7327_.
        this.f_21345_.m_25352_(3, new MeleeAttackGoal(this, 1.5D, true) {
            @Override
            public boolean m_8036_() {
                return !specialActive() && !exhausted() && super.m_8036_();
            }

            @Override
            public boolean m_8045_() {
                return !specialActive() && !exhausted() && super.m_8045_();
            }
        });
        this.f_21345_.m_25352_(4, new RandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new OwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this));
        this.f_21346_.m_25352_(3, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, Monster.class, true));
    }

    /**
     * Picks one clip per call in priority order: the special phases, then the spin countdown, then
     * exhaustion, and finally motion. There, an m_165925_ value of the velocity above 0.025 means
     * run and above 0.0001 means walk.
     */
    private <E extends IAnimatable> PlayState animate(AnimationEvent<E> event) {
        String next;
        int phase = f_19804_.m_135370_(PHASE);
        if (phase == 1) {
            next = "roll_scream";
        } else if (phase == 2) {
            next = "roll_special_expand";
        } else if (phase == 3) {
            next = "roll_special_hold";
        } else if (phase == 4) {
            next = "roll_special_retract";
        } else if (attackTicks > 0) {
            next = "roll_spin_attack";
        } else if (exhausted()) {
            next = "roll_exhausted";
        } else if (m_20184_().m_165925_() > 0.025D) {
            next = "roll_run";
        } else if (m_20184_().m_165925_() > 0.0001D) {
            next = "roll_walk";
        } else {
            next = "roll_idle";
        }

        // A reload is forced only when the name changes, so a looping clip is not restarted each
        // call while a new clip starts from its beginning.
        if (!next.equals(currentAnimation)) {
            event.getController().markNeedsReload();
            currentAnimation = next;
        }
        // Phases 1, 2 and 4 play once; the hold phase and all non-special clips loop.
        event.getController().setAnimation(new AnimationBuilder()
                .addAnimation(next, (phase == 1 || phase == 2 || phase == 4)
                        ? ILoopType.EDefaultLoopTypes.PLAY_ONCE
                        : ILoopType.EDefaultLoopTypes.LOOP));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data) {
        data.addAnimationController(new AnimationController<>(this, "roll_controller", 0, this::animate));
    }

    @Override
    public AnimationFactory getFactory() {
        return factory;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128356_("RollExhaustionEnd", exhaustionEnd);
        tag.m_128405_("RollPhase", f_19804_.m_135370_(PHASE));
        tag.m_128405_("RollPhaseTicks", phaseTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // Loading does not apply the speed modifier itself; updateExhaustion does so on the next
        // m_8119_ call.
        super.m_7378_(tag);
        exhaustionEnd = tag.m_128454_("RollExhaustionEnd");
        setPhase(tag.m_128451_("RollPhase"), tag.m_128451_("RollPhaseTicks"));
    }
}
