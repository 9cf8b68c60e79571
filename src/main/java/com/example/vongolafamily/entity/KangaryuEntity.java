/*
 * Defines a tamable GeckoLib mob that fights for its owner, applies a timed effect to its allies
 * when the owner interacts with it, and heals and leaps on its own. On the non-client side,
 * m_7327_, m_6071_ and m_8119_ set the punch, heal and leap countdowns and broadcast bytes 71, 72
 * and 73. m_7822_ turns those bytes back into the same countdowns, and every m_8119_ call lowers
 * all three. predicate reads the punch and leap countdowns to choose a clip.
 */
package com.example.vongolafamily.entity;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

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

public class KangaryuEntity extends TamableAnimal implements IAnimatable
{
    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);
    /**
     * Holds the m_46467_ value at which the next pulse may fire. It starts at 0, so the first
     * pulse is available immediately.
     */
    private long nextPulseTick;
    private int punchTicks;
    private int healTicks;
    private int leapTicks;
    /**
     * Counts successful hits, and each multiple of 3 adds knockback.
     */
    private int punchCounter;

    public KangaryuEntity(EntityType<? extends TamableAnimal> type, Level level)
    {
        super(type, level);
        this.f_19793_ = 1.0F;
    }

    public static AttributeSupplier.Builder createAttributes()
    {
        return TamableAnimal.m_21552_()
            .m_22268_(Attributes.f_22276_, 40.0D)
            .m_22268_(Attributes.f_22281_, 4.0D)
            .m_22268_(Attributes.f_22284_, 4.0D)
            .m_22268_(Attributes.f_22279_, 0.33D)
            .m_22268_(Attributes.f_22277_, 28.0D);
    }

    @Override
    protected void m_8099_()
    {
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.25D, false)
        {
            @Override
            protected int m_25566_()
            {
                // m_25566_ is fixed at 10 for this melee goal.
                return 10;
            }
        });
        this.f_21345_.m_25352_(3, new FollowOwnerGoal(this, 1.1D, 5.0F, 2.5F, false));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.85D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new OwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this));
        this.f_21346_.m_25352_(3, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, Monster.class, true));
    }

    @Override
    public boolean m_6898_(ItemStack stack)
    {
        return false;
    }

    @Override
    @Nullable
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner)
    {
        return null;
    }

    @Override
    public boolean m_7327_(Entity target)
    {
        final boolean hit = super.m_7327_(target);
        if (hit && !this.f_19853_.f_46443_)
        {
            // 17 matches what m_7822_ sets for byte 71, so both sides count the same punch length.
            this.punchTicks = 17;
            ++this.punchCounter;
            this.f_19853_.m_7605_(this, (byte) 71);

            // Every third successful hit adds knockback to the target.
            if (this.punchCounter % 3 == 0 && target instanceof LivingEntity living)
                living.m_147240_(0.35D, this.m_20185_() - target.m_20185_(), this.m_20189_() - target.m_20189_());
        }
        return hit;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand)
    {
        // An entity with m_21824_ false is claimed by any player whose m_150110_().f_35937_ is
        // set, with no item or chance involved.
        if (!this.m_21824_() && player.m_150110_().f_35937_)
        {
            if (!this.f_19853_.f_46443_)
                this.m_21828_(player);
            return InteractionResult.m_19078_(this.f_19853_.f_46443_);
        }

        if (!this.m_21830_(player))
            return InteractionResult.PASS;

        // Food returns PASS only while health is below m_21233_, so at full health food does not
        // block the pulse.
        if (player.m_21120_(hand).getFoodProperties(player) != null && this.m_21223_() < this.m_21233_())
            return InteractionResult.PASS;

        if (!this.f_19853_.f_46443_)
        {
            final long now = this.f_19853_.m_46467_();
            if (now < this.nextPulseTick)
            {
                // Rounds the remaining ticks up to whole seconds. With 21 left, (21 + 19) / 20 =
                // 2; with 20 left it gives 1, and with 1 left it also gives 1.
                final long seconds = (this.nextPulseTick - now + 19L) / 20L;
                player.m_5661_(Component.m_237113_("Sun Flame Pulse ready in " + seconds + "s."), true);
                return InteractionResult.SUCCESS;
            }

            // The cooldown is 20 * 45 = 900 m_46467_ units, which the message above divides back
            // by 20.
            this.nextPulseTick = now + 20L * 45L;
            this.healTicks = 18;
            this.f_19853_.m_7605_(this, (byte) 72);
            // The cast relies on running inside the non-client branch.
            final ServerLevel server = (ServerLevel) this.f_19853_;
            // Places 48 points 2π/48 apart (7.5 degrees) on a circle of radius 2.2, with the
            // second particle type 0.15 below the first.
            for (int i = 0; i < 48; ++i)
            {
                final double angle = Math.PI * 2.0D * i / 48.0D;
                server.m_8767_(ParticleTypes.f_123810_, this.m_20185_() + Math.cos(angle) * 2.2D, this.m_20186_() + 0.8D, this.m_20189_() + Math.sin(angle) * 2.2D, 1, 0.0D, 0.05D, 0.0D, 0.0D);
                server.m_8767_(ParticleTypes.f_123744_, this.m_20185_() + Math.cos(angle) * 2.2D, this.m_20186_() + 0.65D, this.m_20189_() + Math.sin(angle) * 2.2D, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }

            final UUID ownerId = this.m_21805_();
            // Checks each entity passing m_6084_ inside the m_20191_ box expanded by 10.0.
            for (LivingEntity ally : this.f_19853_.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(10.0D), LivingEntity::m_6084_))
            {
                // Counts as friendly this entity, the owner by UUID, a player that the owner's
                // m_7307_ accepts, or a TamableAnimal with the same owner UUID. With no owner,
                // ownerId is null and only this entity qualifies.
                final boolean friendly = ally == this
                    || ally instanceof Player p && (p.m_20148_().equals(ownerId) || this.m_21826_() instanceof Player owner && owner.m_7307_(p))
                    || ally instanceof TamableAnimal pet && ownerId != null && ownerId.equals(pet.m_21805_());
                if (friendly)
                    ally.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 20 * 15, 0));
            }
        }
        return InteractionResult.m_19078_(this.f_19853_.f_46443_);
    }

    @Override
    public void m_8119_()
    {
        super.m_8119_();
        if (this.punchTicks > 0)
            --this.punchTicks;
        if (this.healTicks > 0)
            --this.healTicks;
        if (this.leapTicks > 0)
            --this.leapTicks;
        // The countdowns above run on both sides so the client's clip timers drain. Healing and
        // leaping below run only on the non-client side.
        if (this.f_19853_.f_46443_)
            return;

        // On each multiple of 100 of f_19797_, a damaged entity gets m_5634_(2.0F).
        if (this.f_19797_ % 100 == 0 && this.m_21223_() < this.m_21233_())
            this.m_5634_(2.0F);

        // Occasionally leap toward a target that is between 4 and 10 blocks away.
        final LivingEntity target = this.m_5448_();
        if (target != null && this.f_19861_ && this.f_19797_ % 50 == 0)
        {
            final double distance = this.m_20280_(target);
            // Leaps only when m_20280_ is strictly between 16 and 100 and m_188503_(3) returns 0,
            // and this is checked only on multiples of 50 of f_19797_ while f_19861_ holds.
            if (distance > 16.0D && distance < 100.0D && this.m_217043_().m_188503_(3) == 0)
            {
                // The (1, 0, 1) factor zeroes the vertical part before m_82541_ and
                // m_82490_(0.65), so the height difference does not tilt the push. The 0.48 upward
                // is then added on top of the current motion.
                final Vec3 direction = target.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
                this.m_20256_(this.m_20184_().m_82549_(direction.m_82490_(0.65D)).m_82520_(0.0D, 0.48D, 0.0D));
                this.f_19812_ = true;
                this.leapTicks = 16;
                this.f_19853_.m_7605_(this, (byte) 73);
            }
        }
    }

    @Override
    public void m_7822_(byte event)
    {
        if (event == 71)
            this.punchTicks = 17;
        else if (event == 72)
            this.healTicks = 18;
        else if (event == 73)
            this.leapTicks = 16;
        else
            super.m_7822_(event);
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source)
    {
        // Returns false and skips the parent entirely.
        return false;
    }

    private <E extends IAnimatable> PlayState predicate(AnimationEvent<E> event)
    {
        // Punch outranks leap, which outranks walk and idle. Only punch plays once, so the leap
        // clip loops until leapTicks reaches 0.
        final String animation = this.punchTicks > 0 ? "animation.kangaryu.punch"
            : (this.leapTicks > 0 ? "animation.kangaryu.jump"
            : (event.isMoving() ? "animation.kangaryu.walk" : "animation.kangaryu.idle"));
        final boolean loop = this.punchTicks == 0;
        event.getController().setAnimation(new AnimationBuilder().addAnimation(animation,
            loop ? ILoopType.EDefaultLoopTypes.LOOP : ILoopType.EDefaultLoopTypes.PLAY_ONCE));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data)
    {
        // Uses a transition of 2 between clips.
        data.addAnimationController(new AnimationController<>(this, "kangaryu_controller", 2, this::predicate));
    }

    @Override
    public AnimationFactory getFactory()
    {
        return this.factory;
    }
}
