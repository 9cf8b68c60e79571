/*
 * A tamable, rideable animal: a player whose ability flag f_35937_ is set tames it by using it,
 * and the owner then mounts it with a further use and steers it from their look direction and
 * movement input. Successful attacks knock the target back and broadcast an entity event so
 * clients play a 20-tick attack animation. On the server, while the owner rides and it moves fast
 * enough horizontally, it damages and knocks back living entities touching a slightly enlarged
 * box, with a per-target cooldown kept in lastTrample. The animation predicate picks attack, then
 * trample, then walk, then idle.
 */
package com.example.vongolafamily.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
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
import net.minecraft.world.phys.AABB;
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

/**
 * 牛丼（Gyudon）— 騎乗できる使役獣。
 *
 *   - クリエイティブのプレイヤーが触れると手懐けられ、主人は騎乗できる
 *   - 攻撃が当たると頭突きアニメーション（GeckoLib）とノックバック
 *   - 主人を乗せて移動中、接触した mob を踏みつけてダメージを与える
 */
public class GyudonEntity extends TamableAnimal implements IAnimatable {

    /**
     * Minimum ticks between two tramples of the same target; records older than five times this
     * (100 ticks) are pruned.
     */
    private static final int TRAMPLE_COOLDOWN_TICKS = 20;
    /**
     * Squared horizontal speed threshold, about 0.11 blocks per tick (sqrt 0.012 ≈ 0.1095), shared
     * by the trample check and the trample animation.
     */
    private static final double TRAMPLE_MIN_SPEED_SQR = 0.012D;
    /**
     * Sent by m_7327_ through m_7605_ and matched in m_7822_; any other id goes to super.
     */
    private static final byte HEADBUTT_EVENT = 61;

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);
    /**
     * Target UUID mapped to the game time of its last trample that dealt damage; used only on the
     * server.
     */
    private final Map<UUID, Long> lastTrample = new HashMap<>();
    /**
     * Set to 20 by the attack event and decremented each tick; above 0 it selects the attack
     * animation.
     */
    private int attackAnimationTicks;

    public GyudonEntity(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
        this.f_19793_ = 1.0F;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 60.0D)
                .m_22268_(Attributes.f_22281_, 14.0D)
                .m_22268_(Attributes.f_22284_, 8.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.23D)
                .m_22268_(Attributes.f_22277_, 28.0D);
    }

    @Override
    protected void m_8099_() {
        // Anonymous melee goal whose m_25566_ returns 45 instead of the inherited value.
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 0.9D, false) {
            @Override
            protected int m_25566_() {
                return 45;
            }
        });
        this.f_21345_.m_25352_(3, new FollowOwnerGoal(this, 0.85D, 5.0F, 2.5F, false));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.6D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        // Target order: whoever hurt the owner, whatever the owner hurt, its own attacker, then
        // the nearest Monster.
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
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        return null;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Sneaking players get the inherited interaction instead of taming or mounting.
        if (player.m_6144_()) {
            return super.m_6071_(player, hand);
        }
        // Taming runs only on the server and unsets the m_21839_ flag; both sides return the same
        // sided result.
        if (!this.m_21824_() && player.m_150110_().f_35937_) {
            if (!this.f_19853_.f_46443_) {
                this.m_21828_(player);
                this.m_21839_(false);
            }
            return InteractionResult.m_19078_(this.f_19853_.f_46443_);
        }
        if (this.m_21824_() && this.m_21830_(player)) {
            // Mounting stops navigation and clears the target first so the ridden animal does not
            // keep chasing; an already ridden one is not mounted again.
            if (!this.f_19853_.f_46443_ && !this.m_20160_()) {
                this.m_21573_().m_26573_();
                this.m_6710_(null);
                player.m_20329_(this);
            }
            return InteractionResult.m_19078_(this.f_19853_.f_46443_);
        }
        return InteractionResult.PASS;
    }

    @Nullable
    public LivingEntity getControllingPassenger() {
        // Only the first passenger counts, and only when it is the owner; anyone else gives null,
        // so travel falls back to normal movement.
        Entity entity = this.m_146895_();
        return (entity instanceof Player player && this.m_21830_(player)) ? player : null;
    }

    @Override
    protected boolean m_7310_(Entity entity) {
        // Allows a single passenger, and only the owner.
        return !this.m_20160_() && entity instanceof Player player && this.m_21830_(player);
    }

    @Override
    public void m_7332_(Entity passenger) {
        if (!this.m_20363_(passenger)) {
            return;
        }
        // Seats the rider 1.65 above its feet at the same x and z; entities that are not its
        // passengers are left alone.
        passenger.m_6034_(this.m_20185_(), this.m_20186_() + 1.65D, this.m_20189_());
    }

    @Override
    public void m_7023_(Vec3 input) {
        LivingEntity rider = this.getControllingPassenger();
        if (!this.m_6084_() || !(rider instanceof Player player)) {
            super.m_7023_(input);
            return;
        }
        // Body, head and yaw follow the rider's yaw; pitch follows at 30% of the rider's.
        this.m_146922_(player.m_146908_());
        this.f_19859_ = this.m_146908_();
        this.m_146926_(player.m_146909_() * 0.3f);
        this.m_5616_(this.m_146908_());
        this.m_5618_(this.m_146908_());

        // Backward input is cut to 35% and sideways to 40%: full back and side input of -1 and 1
        // becomes -0.35 forward and 0.4 side, at a fixed speed of 0.19.
        float forward = player.f_20902_;
        float side = player.f_20900_ * 0.4f;
        if (forward < 0.0f) {
            forward *= 0.35f;
        }
        this.m_7910_(0.19f);
        super.m_7023_(new Vec3(side, input.f_82480_, forward));
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        // Knockback and the event happen only when the hit lands, and only on the server; clients
        // learn of the hit through the event.
        if (hit && !this.f_19853_.f_46443_) {
            this.f_19853_.m_7605_(this, HEADBUTT_EVENT);
            if (target instanceof LivingEntity living) {
                // The direction arguments point from the target toward this mob, which knocks the
                // target away from it, at strength 1.4.
                living.m_147240_(1.4D, this.m_20185_() - target.m_20185_(), this.m_20189_() - target.m_20189_());
            }
        }
        return hit;
    }

    @Override
    public void m_7822_(byte id) {
        if (id == HEADBUTT_EVENT) {
            this.attackAnimationTicks = 20;
        } else {
            super.m_7822_(id);
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The animation counter runs on both sides; trampling below runs only on the server with
        // the owner riding.
        if (this.attackAnimationTicks > 0) {
            this.attackAnimationTicks--;
        }
        if (this.f_19853_.f_46443_ || !(this.getControllingPassenger() instanceof Player rider)) {
            return;
        }

        // Horizontal velocity only: (0.1, y, 0.05) gives 0.0125, which passes the 0.012 threshold,
        // while falling straight down gives 0.
        Vec3 velocity = this.m_20184_().m_82542_(1.0, 0.0, 1.0);
        if (velocity.m_82556_() < TRAMPLE_MIN_SPEED_SQR) {
            return;
        }

        long gameTime = this.f_19853_.m_46467_();
        // Entries older than 100 ticks are already past the 20-tick cooldown, so pruning only
        // keeps the map small without changing results.
        lastTrample.entrySet().removeIf(entry -> gameTime - entry.getValue() > TRAMPLE_COOLDOWN_TICKS * 5L);

        // Hit area is the bounding box grown 0.25 on each horizontal side and 0.1 vertically.
        AABB sweep = this.m_20191_().m_82377_(0.25D, 0.1D, 0.25D);
        for (LivingEntity target : this.f_19853_.m_6443_(LivingEntity.class, sweep, candidate -> candidate != this && candidate != rider && candidate.m_6084_())) {
            // Skips the rider's pets, players for whom m_7500_ or m_5833_ is true, allies of this
            // mob or the rider, and pets with the same owner.
            if ((target instanceof TamableAnimal pet && pet.m_21830_(rider))
                    || target instanceof Player player && (player.m_7500_() || player.m_5833_())
                    || this.m_7307_(target) || rider.m_7307_(target)
                    || target instanceof TamableAnimal targetPet && targetPet.m_21805_() != null && targetPet.m_21805_().equals(this.m_21805_())) {
                continue;
            }

            // 未記録の相手は十分過去扱い（減算で桁あふれしない値）
            long lastHit = lastTrample.getOrDefault(target.m_20148_(), Long.MIN_VALUE / 2);
            // Example: last hit at 1000 with game time 1015 gives 15, so it is skipped; at 1020
            // the difference is 20 and the target is hit again.
            if (gameTime - lastHit < TRAMPLE_COOLDOWN_TICKS) {
                continue;
            }

            // Knockback and the cooldown record only happen when the 8 damage is accepted, so a
            // target that refused damage is tried again next tick.
            if (target.m_6469_(DamageSource.m_19370_(this), 8.0f)) {
                target.m_147240_(1.0D, this.m_20185_() - target.m_20185_(), this.m_20189_() - target.m_20189_());
                lastTrample.put(target.m_20148_(), gameTime);
            }
        }
    }

    private <E extends IAnimatable> PlayState animationPredicate(AnimationEvent<E> event) {
        if (this.attackAnimationTicks > 0) {
            event.getController().setAnimation(new AnimationBuilder()
                    .addAnimation("animation.gyudon.attack", ILoopType.EDefaultLoopTypes.PLAY_ONCE));
        } else if (this.getControllingPassenger() != null && this.m_20184_().m_165925_() > TRAMPLE_MIN_SPEED_SQR) {
            event.getController().setAnimation(new AnimationBuilder()
                    .addAnimation("animation.gyudon.trample", ILoopType.EDefaultLoopTypes.LOOP));
        } else if (event.isMoving()) {
            event.getController().setAnimation(new AnimationBuilder()
                    .addAnimation("animation.gyudon.walk", ILoopType.EDefaultLoopTypes.LOOP));
        } else {
            event.getController().setAnimation(new AnimationBuilder()
                    .addAnimation("animation.gyudon.idle", ILoopType.EDefaultLoopTypes.LOOP));
        }
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data) {
        // Transition length 3 ticks between animations.
        data.addAnimationController(new AnimationController<>(this, "gyudon_controller", 3, this::animationPredicate));
    }

    @Override
    public AnimationFactory getFactory() {
        return this.factory;
    }

    @Override
    public @Nullable Entity m_6688_() {
        // Gives the same answer as getControllingPassenger, so movement and animation agree on who
        // controls it.
        return this.getControllingPassenger();
    }
}
