/*
 * A tamed melee companion driven by vanilla goals, whose successful hits on living targets also
 * call SkyHarmonyPetrification.freeze. Where f_46443_ is false, each update decides the combat
 * state and stores it in the synced IN_COMBAT flag. Hits and roars are sent as byte events 4 and
 * 5, which m_7822_ turns into 40-update timers that count down only where f_46443_ is true. The
 * predicate method combines the flag and the timers to choose one of four GeckoLib clips.
 */
package com.example.vongolafamily.entity;

import com.example.vongolafamily.box.SkyHarmonyPetrification;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

/**
 * Defaults to false in m_8097_. It is written only where f_46443_ is false, and predicate reads it
 * to choose the attack clip.
 */
public class NatsuEntity extends TamableAnimal implements IAnimatable {    private static final EntityDataAccessor<Boolean> IN_COMBAT =
            SynchedEntityData.m_135353_(NatsuEntity.class, EntityDataSerializers.f_135035_);

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(IN_COMBAT, false);
    }

    /**
     * Set only by m_7822_ and counted down only where f_46443_ is true.
     */
    private int attackAnimationTicks = 0;
    private int roarAnimationTicks = 0;
    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    public NatsuEntity(EntityType<? extends TamableAnimal> type, Level world) {
        super(type, world);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0D)
                .m_22268_(Attributes.f_22279_, 0.30D)
                .m_22268_(Attributes.f_22281_, 6.0D)
                .m_22268_(Attributes.f_22277_, 24.0D);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers take precedence, so an ordered sit overrides following, and following the
        // owner (start at 6 away, stop within 2) overrides melee.
        this.f_21345_.m_25352_(1, new SitWhenOrderedToGoal(this));
        this.f_21345_.m_25352_(2, new FollowOwnerGoal(this, 1.15D, 6.0F, 2.0F, false));
        this.f_21345_.m_25352_(3, new MeleeAttackGoal(this, 1.2D, true));
        this.f_21345_.m_25352_(4, new FloatGoal(this));
        this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        // Targets in order: whoever hurts the owner, whatever the owner hurts, whoever hurts
        // Natsu, then any visible Monster.
        this.f_21346_.m_25352_(1, new OwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this));
        this.f_21346_.m_25352_(3, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, Monster.class, true));
    }

    @Override
    public boolean m_6898_(ItemStack stack) {
        return false;
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel world, AgeableMob partner) {
        return null;
    }

    @Override
    public boolean m_7327_(Entity target) {
        // The extras apply only when the base attack reports a hit and f_46443_ is false. Event 4
        // starts the bite clip, and a living target is frozen for 20.
        boolean hurt = super.m_7327_(target);
        if (hurt && !this.f_19853_.f_46443_) {
            this.f_19853_.m_7605_(this, (byte)4);
            if (target instanceof LivingEntity livingTarget) {
                SkyHarmonyPetrification.freeze(livingTarget, 20);
            }
        }
        return hurt;
    }

    public void triggerRoar() {
        // Does nothing where f_46443_ is true; elsewhere it sends event 5, which starts the roar
        // clip.
        if (!this.f_19853_.f_46443_) this.f_19853_.m_7605_(this, (byte)5);
    }

    @Override
    public void m_7822_(byte id) {
        // The two timers exclude each other: starting one clears the other, so the latest event
        // decides which clip shows.
        if (id == 4) {
            this.attackAnimationTicks = 40;
            this.roarAnimationTicks = 0;
        } else if (id == 5) {
            this.roarAnimationTicks = 40;
            this.attackAnimationTicks = 0;
        } else {
            super.m_7822_(id);
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.f_19853_.f_46443_) {
            LivingEntity target = this.m_5448_();
            // Combat means a live target within 6 blocks (squared 36); the flag is written only
            // when its value differs.
            boolean combat = target != null && target.m_6084_() && this.m_20280_(target) <= 36.0D;
            if (this.f_19804_.m_135370_(IN_COMBAT) != combat) this.f_19804_.m_135381_(IN_COMBAT, combat);
        } else {
            if (this.attackAnimationTicks > 0) this.attackAnimationTicks--;
            if (this.roarAnimationTicks > 0) this.roarAnimationTicks--;
        }
    }

    private <E extends IAnimatable> PlayState predicate(AnimationEvent<E> event) {
        boolean combat = this.f_19804_.m_135370_(IN_COMBAT);
        final String animation;
        final boolean loop;
        // The roar plays once and outranks attack. Attack loops while IN_COMBAT holds, even with
        // no recent hit. Walk is used when horizontal motion exceeds 1e-6; otherwise idle plays.
        if (this.roarAnimationTicks > 0) {
            animation = "natsu_roar";
            loop = false;
        } else if (combat || this.attackAnimationTicks > 0) {
            animation = "natsu_attack";
            loop = true;
        } else if (this.m_20184_().m_165925_() > 0.000001D) {
            animation = "natsu_walk";
            loop = true;
        } else {
            animation = "natsu_idle";
            loop = true;
        }
        event.getController().setAnimation(loop ? new AnimationBuilder().loop(animation) : new AnimationBuilder().playOnce(animation));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data) {
        // A transition length of 0 means clips switch without blending.
        data.addAnimationController(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimationFactory getFactory() { return factory; }
}
