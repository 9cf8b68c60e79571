/*
 * A tameable, GeckoLib-animated companion mob that follows its owner, fights hostile mobs and can
 * receive a timed storm boost when its owner interacts with it. The boost is stored in the
 * entity's persistent data as two absolute game times: when the boost ends and when it may be
 * started again. isStormBoosted compares the current game time against the end time, and the
 * server tick uses that result to add or remove a speed modifier and to spawn ear particles. A
 * landed melee hit adds bonus damage while boosted, adds a Disintegration stack and broadcasts
 * event 4, which m_7822_ turns into a client-side attack animation countdown. The synced IN_COMBAT
 * flag and that countdown drive the animation predicate.
 */
package com.example.vongolafamily.entity;

import com.example.vongolafamily.effect.DisintegrationHandler;
import com.mojang.math.Vector3f;

import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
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
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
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
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

public class UriEntity extends TamableAnimal implements IAnimatable {
    /**
     * Synced to clients so the animation predicate can see whether the server has a live target
     * within 6 blocks.
     */
    private static final EntityDataAccessor<Boolean> IN_COMBAT = SynchedEntityData.m_135353_(UriEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Persistent-data keys, each holding an absolute game time rather than a remaining duration.
     */
    private static final String BOOST_END = "UriStormBoostEnd";
    private static final String BOOST_READY = "UriStormBoostReady";

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The parent's synced fields are defined first, then IN_COMBAT starts as false.
        this.f_19804_.m_135372_(IN_COMBAT, false);
    }

    /**
     * A fixed UUID lets the tick look up and remove the same modifier and keeps it from being
     * added twice.
     */
    private static final UUID BOOST_SPEED_ID = UUID.fromString("a2f06f77-811d-4699-88a4-82e13fb7db20");
    /**
     * 30 seconds at 20 ticks per second, which is 600 ticks.
     */
    private static final int BOOST_TICKS = 20 * 30;
    /**
     * 2400 ticks, or 120 seconds, counted from the moment the boost ends rather than from when it
     * starts.
     */
    private static final int COOLDOWN_TICKS = 20 * 120;
    /**
     * Client-side countdown started by event 4 and lowered once per client tick.
     */
    private int attackAnimationTicks = 0;
    private int roarAnimationTicks = 0;
    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    public UriEntity(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 28.0D)
                .m_22268_(Attributes.f_22279_, 0.34D)
                .m_22268_(Attributes.f_22281_, 4.0D)
                .m_22268_(Attributes.f_22277_, 40.0D);
    }

    /**
     * No item stack is accepted.
     */
    public boolean m_6898_(ItemStack stack) {
        return false;
    }

    @Nullable
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        // No offspring is ever produced.
        return null;
    }

    @Override
    public boolean m_7327_(Entity target) {
        // The boost is read before the hit, so the state at swing time decides the bonus.
        boolean boosted = isStormBoosted();
        boolean hit = super.m_7327_(target);
        // The bonus is a separate 2.0 damage hit from a mob damage source. It is applied only on
        // the server, only when the normal hit landed and only to living targets.
        if (hit && boosted && target instanceof LivingEntity living && !this.f_19853_.f_46443_) {
            living.m_6469_(DamageSource.m_19370_(this), 2.0F);
        }
        if (hit && !this.f_19853_.f_46443_) {
            // Event byte 4 reaches m_7822_ on clients and starts the 36-tick attack animation.
            this.f_19853_.m_7605_(this, (byte)4);
            if (target instanceof LivingEntity livingTarget) {
                // Each landed hit adds one stack, whether or not the boost is active.
                DisintegrationHandler.addStacks(livingTarget, 1);
            }
        }
        return hit;
    }

    /**
     * Sends event byte 5. On receipt, m_7822_ clears both animation counters, so the predicate
     * falls back to its combat, walk or idle choice.
     */
    public void triggerRoar() {
        if (!this.f_19853_.f_46443_) {
            this.f_19853_.m_7605_(this, (byte)5);
        }
    }

    @Override
    public void m_7822_(byte id) {
        // Only ids 4 and 5 are handled here. Every other id goes to super so the built-in entity
        // events still work.
        if (id == 4) {
            this.attackAnimationTicks = 36;
            this.roarAnimationTicks = 0;
        } else if (id == 5) {
            this.roarAnimationTicks = 0;
            this.attackAnimationTicks = 0;
        } else {
            super.m_7822_(id);
        }
    }

    public long getStormBoostEnd() {
        // A missing key reads as 0, so a fresh entity is neither boosted nor cooling down.
        return this.getPersistentData().m_128454_(BOOST_END);
    }

    public long getStormBoostReady() {
        return this.getPersistentData().m_128454_(BOOST_READY);
    }

    public void restoreStormBoost(long end, long ready) {
        // Both values are written exactly as given, so callers must pass absolute times on the
        // same clock as m_46467_.
        this.getPersistentData().m_128356_(BOOST_END, end);
        this.getPersistentData().m_128356_(BOOST_READY, ready);
    }

    private boolean isStormBoosted() {
        // The comparison is strict, so on the tick equal to the end time the boost is already off.
        return this.f_19853_.m_46467_() < this.getPersistentData().m_128454_(BOOST_END);
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Non-owners get PASS. On the client side the owner gets SUCCESS without any check, and
        // the server decides the outcome.
        if (!this.m_21830_(player)) {
            return InteractionResult.PASS;
        } else if (this.f_19853_.f_46443_) {
            return InteractionResult.SUCCESS;
        } else if (player instanceof ServerPlayer sp) {
            long now = this.f_19853_.m_46467_();
            long boostEnd = this.getPersistentData().m_128454_(BOOST_END);
            long ready = this.getPersistentData().m_128454_(BOOST_READY);
            if (now < boostEnd) {
                sp.m_5661_(Component.m_237113_("Uri's Storm Flame boost is already active!"), true);
                return InteractionResult.CONSUME;
            } else if (now < ready) {
                // Remaining ticks are rounded up to whole seconds. For example, 21 ticks gives
                // (21+19)/20 = 2 s, and 20 ticks gives 1 s.
                sp.m_5661_(Component.m_237113_("Uri's boost cooldown: " + (ready - now + 19L) / 20L + "s"), true);
                return InteractionResult.CONSUME;
            } else {
                // With now = 1000, the end time becomes 1600 and the ready time becomes
                // 1000+600+2400 = 4000.
                this.getPersistentData().m_128356_(BOOST_END, now + BOOST_TICKS);
                this.getPersistentData().m_128356_(BOOST_READY, now + BOOST_TICKS + COOLDOWN_TICKS);
                sp.m_5661_(Component.m_237113_("You've fed Uri some flames from your ring"), true);
                return InteractionResult.CONSUME;
            }
        } else {
            return InteractionResult.PASS;
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.f_19853_.f_46443_) {
            AttributeInstance speed = this.m_21051_(Attributes.f_22279_);
            if (speed != null) {
                // The modifier is added only when absent and removed only when present, so running
                // this every tick keeps at most one copy. MULTIPLY_TOTAL with 0.35 scales the
                // final value by 1.35; for example, 0.34 becomes 0.459 if no other modifiers
                // apply.
                if (this.isStormBoosted() && speed.m_22111_(BOOST_SPEED_ID) == null) {
                    speed.m_22118_(new AttributeModifier(BOOST_SPEED_ID, "Uri Storm Flame Boost", 0.35D, AttributeModifier.Operation.MULTIPLY_TOTAL));
                } else if (!this.isStormBoosted() && speed.m_22111_(BOOST_SPEED_ID) != null) {
                    speed.m_22120_(BOOST_SPEED_ID);
                }
            }
            // Particles are spawned only while boosted and only when the tick counter f_19797_ is
            // a multiple of 3.
            if (this.isStormBoosted() && this.f_19853_ instanceof ServerLevel server && this.f_19797_ % 3 == 0) {
                // Converts the body yaw from degrees to radians.
                float yaw = this.f_20883_ * 0.017453292F;
                // For yaw 0 the forward vector is (0,0,1). The side vector is forward turned a
                // quarter turn in the horizontal plane, here (-1,0,0).
                Vec3 forward = new Vec3(-Math.sin(yaw), 0.0D, Math.cos(yaw));
                Vec3 side = new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_);
                for (int sign : new int[]{-1, 1}) {
                    // Each of the two points sits 0.87 up, 0.12 to one side and 0.41 forward of
                    // the entity's position.
                    Vec3 earTip = this.m_20182_().m_82520_(0.0D, 0.87D, 0.0D).m_82549_(side.m_82490_(sign * 0.12D)).m_82549_(forward.m_82490_(0.41D));
                    // Two red dust particles of size 0.8 are spawned at each point with a small
                    // spread.
                    server.m_8767_(new DustParticleOptions(new Vector3f(1.0F, 0.08F, 0.05F), 0.8F), earTip.f_82479_, earTip.f_82480_, earTip.f_82481_, 2, 0.025D, 0.05D, 0.025D, 0.005D);
                }
            }
            LivingEntity target = this.m_5448_();
            // 36.0 is a squared distance, so a target counts as nearby within 6 blocks.
            boolean fighting = target != null && target.m_6084_() && this.m_20280_(target) <= 36.0D;
            // The synced value is written only when it changes.
            if (this.f_19804_.m_135370_(IN_COMBAT) != fighting) {
                this.f_19804_.m_135381_(IN_COMBAT, fighting);
            }
        } else {
            if (this.attackAnimationTicks > 0) {
                this.attackAnimationTicks--;
            }
            if (this.roarAnimationTicks > 0) {
                this.roarAnimationTicks--;
            }
        }
    }

    /**
     * Order of checks: a roar countdown plays idle once; combat or an attack countdown loops the
     * attack; horizontal movement above 1.0E-6 from m_165925_ loops the walk; anything else loops
     * idle.
     */
    private <E extends IAnimatable> PlayState predicate(AnimationEvent<E> event) {
        boolean fightingNearby = this.f_19804_.m_135370_(IN_COMBAT);
        String animation;
        boolean looping;
        if (this.roarAnimationTicks > 0) {
            animation = "uri_idle";
            looping = false;
        } else if (fightingNearby || this.attackAnimationTicks > 0) {
            animation = "uri_attack";
            looping = true;
        } else if (this.m_20184_().m_165925_() > 1.0E-6D) {
            animation = "uri_walk";
            looping = true;
        } else {
            animation = "uri_idle";
            looping = true;
        }
        event.getController().setAnimation(looping ? (new AnimationBuilder()).loop(animation) : (new AnimationBuilder()).playOnce(animation));
        return PlayState.CONTINUE;
    }

    public void registerControllers(AnimationData data) {
        // A transition length of 0 makes animation switches immediate.
        data.addAnimationController(new AnimationController(this, "controller", 0.0F, this::predicate));
    }

    public AnimationFactory getFactory() {
        return this.factory;
    }

    protected void m_8099_() {
        // Lower numbers take precedence. Sitting beats following the owner, following beats melee,
        // and wandering and looking come last.
        this.f_21345_.m_25352_(1, new SitWhenOrderedToGoal(this));
        this.f_21345_.m_25352_(2, new FollowOwnerGoal(this, 1.1D, 14.0F, 4.0F, false));
        this.f_21345_.m_25352_(3, new MeleeAttackGoal(this, 1.55D, true));
        this.f_21345_.m_25352_(4, new FloatGoal(this));
        this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        // Targets are chosen in this order: whoever hurt the owner, then whatever the owner hit,
        // then whoever hurt this mob, then the nearest Monster.
        this.f_21346_.m_25352_(1, new OwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this));
        this.f_21346_.m_25352_(3, new HurtByTargetGoal(this, new Class[0]));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal(this, Monster.class, true));
    }
}
