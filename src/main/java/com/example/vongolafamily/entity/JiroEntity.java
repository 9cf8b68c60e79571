/*
 * Defines a tamable GeckoLib mob whose owner can make it sit, and whose attack and bark animations
 * are driven by byte events. On the non-client side, successful hits in m_7327_ broadcast byte 61
 * through m_7605_, and playing the f_12617_ sound in m_5496_ broadcasts byte 62. m_7822_ turns
 * those bytes into countdowns of 12 and 10, which m_8119_ lowers by one per call. animate then
 * picks a clip from those counters, then the m_21825_ state, then movement speed. An owner's
 * empty-handed interaction toggles sitting, which blocks attacks, targets and strolling.
 */
package com.example.vongolafamily.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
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
import software.bernie.geckolib3.core.builder.ILoopType;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

public class JiroEntity extends TamableAnimal implements IAnimatable
{
    /**
     * The same bytes are sent by m_7327_ and m_5496_ and matched in m_7822_. Any other byte goes
     * to super.m_7822_.
     */
    private static final byte ATTACK_ANIMATION = 61;
    private static final byte BARK_ANIMATION = 62;

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);
    /**
     * Set only in m_7822_ and lowered in m_8119_. animate plays a one-shot clip while either is
     * above zero, with attack taking precedence.
     */
    private int attackAnimationTicks;
    private int barkAnimationTicks;
    /**
     * Starts empty, so the first animate call always differs from it and marks a reload.
     */
    private String lastAnimation = "";

    public JiroEntity(EntityType<? extends TamableAnimal> type, Level level)
    {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes()
    {
        return PathfinderMob.m_21552_()
            .m_22268_(Attributes.f_22276_, 30.0D)
            .m_22268_(Attributes.f_22279_, 0.33D)
            .m_22268_(Attributes.f_22281_, 5.0D)
            .m_22268_(Attributes.f_22277_, 40.0D);
    }

    @Override
    public boolean m_6898_(ItemStack stack)
    {
        // No stack is accepted, and m_142606_ below always returns null.
        return false;
    }

    @Override
    @Nullable
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner)
    {
        return null;
    }

    @Override
    protected SoundEvent m_7515_()
    {
        return SoundEvents.f_12617_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source)
    {
        return SoundEvents.f_12621_;
    }

    @Override
    protected SoundEvent m_5592_()
    {
        return SoundEvents.f_12618_;
    }

    @Override
    public void m_8119_()
    {
        super.m_8119_();

        if (this.attackAnimationTicks > 0)
            --this.attackAnimationTicks;
        if (this.barkAnimationTicks > 0)
            --this.barkAnimationTicks;

        // While m_21827_ holds, the non-client side clears the target and calls m_26573_ on
        // m_21573_() on every call, so a target set elsewhere does not survive to the next call.
        if (!this.f_19853_.f_46443_ && this.m_21827_())
        {
            this.m_6710_(null);
            this.m_21573_().m_26573_();
        }
    }

    @Override
    public void m_7822_(byte event)
    {
        if (event == ATTACK_ANIMATION)
            this.attackAnimationTicks = 12;
        else if (event == BARK_ANIMATION)
            this.barkAnimationTicks = 10;
        else
            super.m_7822_(event);
    }

    @Override
    public void m_5496_(SoundEvent sound, float volume, float pitch)
    {
        super.m_5496_(sound, volume, pitch);
        // Compares by reference against f_12617_, the same sound m_7515_ returns, so only that
        // sound triggers byte 62.
        if (!this.f_19853_.f_46443_ && sound == SoundEvents.f_12617_)
            this.f_19853_.m_7605_(this, BARK_ANIMATION);
    }

    @Override
    public boolean m_7327_(Entity target)
    {
        // Refuses outright while m_21827_ holds, even if a goal gets this far. Byte 61 goes out
        // only after the parent reports a hit.
        if (this.m_21827_())
            return false;

        final boolean hit = super.m_7327_(target);
        if (hit && !this.f_19853_.f_46443_)
            this.f_19853_.m_7605_(this, ATTACK_ANIMATION);
        return hit;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand)
    {
        final ItemStack held = player.m_21120_(hand);
        // Only the owner (m_21830_) with an empty hand toggles sitting. Anything else, including
        // the owner holding an item, goes to the parent.
        if (this.m_21830_(player) && held.m_41619_())
        {
            if (!this.f_19853_.f_46443_)
            {
                // m_21839_ and m_21837_ get the same new value so they stay equal, and the target
                // and m_21573_() are cleared with the toggle.
                final boolean shouldSit = !this.m_21827_();
                this.m_21839_(shouldSit);
                this.m_21837_(shouldSit);
                this.m_6710_(null);
                this.m_21573_().m_26573_();
            }
            // Both sides return the m_19078_ result, but only the non-client side changes state.
            return InteractionResult.m_19078_(this.f_19853_.f_46443_);
        }
        return super.m_6071_(player, hand);
    }

    @Override
    protected void m_8099_()
    {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new SitWhenOrderedToGoal(this));
        this.f_21345_.m_25352_(3, new FollowOwnerGoal(this, 1.15D, 12.0F, 3.0F, false));
        // Melee refuses both to start and to continue while m_21827_ holds, and stroll refuses to
        // start. SitWhenOrderedToGoal at priority 2 already outranks both.
        this.f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.3D, true)
        {
            @Override
            public boolean m_8036_()
            {
                return !JiroEntity.this.m_21827_() && super.m_8036_();
            }

            @Override
            public boolean m_8045_()
            {
                return !JiroEntity.this.m_21827_() && super.m_8045_();
            }
        });
        this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 1.0D)
        {
            @Override
            public boolean m_8036_()
            {
                return !JiroEntity.this.m_21827_() && super.m_8036_();
            }
        });
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        // Owner-related targeting comes first, then retaliation, then the nearest Monster.
        this.f_21346_.m_25352_(1, new OwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this));
        this.f_21346_.m_25352_(3, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, Monster.class, true));
    }

    private <E extends IAnimatable> PlayState animate(AnimationEvent<E> event)
    {
        final String animation;
        boolean oneShot = false;
        // With attack at 5 and bark at 8, the result is jiro_attack. Bark only shows once the
        // attack countdown reaches 0.
        if (this.attackAnimationTicks > 0)
        {
            animation = "jiro_attack";
            oneShot = true;
        }
        else if (this.barkAnimationTicks > 0)
        {
            animation = "jiro_bark";
            oneShot = true;
        }
        else if (this.m_21825_())
        {
            animation = "jiro_sit";
        }
        else
        {
            // Above 0.055 gives jiro_run, above 0.00001 gives jiro_walk, and anything else gives
            // jiro_idle. For example, 0.03 walks, exactly 0.055 still walks, and 0 idles.
            final double horizontalSpeed = this.m_20184_().m_165925_();
            animation = horizontalSpeed > 0.055D ? "jiro_run" : (horizontalSpeed > 0.00001D ? "jiro_walk" : "jiro_idle");
        }

        // A changed clip name marks the controller for reload so the new clip starts fresh. The
        // same name keeps the current clip running.
        if (!animation.equals(this.lastAnimation))
        {
            event.getController().markNeedsReload();
            this.lastAnimation = animation;
        }

        final AnimationBuilder builder = new AnimationBuilder();
        if (oneShot)
            builder.addAnimation(animation, ILoopType.EDefaultLoopTypes.PLAY_ONCE);
        else
            builder.loop(animation);

        event.getController().setAnimation(builder);
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data)
    {
        // A transition length of 0 switches clips without blending.
        data.addAnimationController(new AnimationController<>(this, "controller", 0, this::animate));
    }

    @Override
    public AnimationFactory getFactory()
    {
        return this.factory;
    }
}
