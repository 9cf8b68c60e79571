/*
 * A hostile GeckoLib-animated mob that runs a three-attack melee cycle driven by one synced
 * integer, ATTACK_STATE. SqualoCombatGoal chases the target until it is within REACH and 3 blocks
 * of height, then calls startAttack, which picks the next attack in rotation and writes it to
 * ATTACK_STATE. On each server tick m_8107_ advances attackTick. It fires hitInFront, swordSound
 * and waterTrail on fixed ticks, and clears the state and sets attackCooldown when the attack's
 * duration is reached. On the client, animationPredicate reads the same synced value to choose and
 * restart the matching animation.
 */
package com.example.vongolafamily.entity;

import com.example.vongolafamily.item.ModItems;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

public class SqualoEntity extends Monster implements IAnimatable {
    /**
     * Holds NONE, SLASH, THRUST or ZANNA; the server writes it in startAttack and m_8107_, and
     * animationPredicate reads it, so it is the one attack value both sides share.
     */
    private static final EntityDataAccessor<Integer> ATTACK_STATE =
            SynchedEntityData.m_135353_(SqualoEntity.class, EntityDataSerializers.f_135028_);

    private static final int NONE = 0;
    private static final int SLASH = 1;
    private static final int THRUST = 2;
    private static final int ZANNA = 3;
    /**
     * Reach in blocks: the horizontal box expansion and distance limit in hitInFront, and,
     * squared, the engage distance in the combat goal.
     */
    private static final double REACH = 7.5D;

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);
    /**
     * Ticks since the current attack began; reset to 0 when an attack starts and when it ends.
     */
    private int attackTick = 0;
    /**
     * Counts down by one per server tick to 0; startAttack refuses to begin while it is above 0.
     */
    private int attackCooldown = 0;
    /**
     * Only ever grows; its value modulo 3 picks the next attack.
     */
    private int attackSequence = 0;
    /**
     * Last state seen by animationPredicate, kept only to detect changes so the controller
     * restarts once per new state.
     */
    private int lastClientAttackState = NONE;

    public SqualoEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 35;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 150.0D)
                .m_22268_(Attributes.f_22284_, 15.0D)
                .m_22268_(Attributes.f_22285_, 0.0D)
                .m_22268_(Attributes.f_22279_, 0.30D)
                .m_22268_(Attributes.f_22281_, 11.0D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22278_, 0.35D);
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // Adds one hilt item to the normal drops on every call, whatever the looting level or
        // recentlyHit flag.
        this.m_19983_(new ItemStack((ItemLike) ModItems.ANTIQUE_SWORD_HILT.get()));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Starts ATTACK_STATE at NONE so a new entity begins with no attack running.
        this.f_19804_.m_135372_(ATTACK_STATE, NONE);
    }

    @Override
    protected void m_8099_() {
        // The combat goal at priority 2 claims MOVE and LOOK, so lower-priority goals needing
        // those flags wait while it runs.
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new SqualoCombatGoal());
        this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Everything below runs on the server only; clients follow the attack purely through
        // ATTACK_STATE.
        if (this.f_19853_.f_46443_) return;

        // The cooldown ticks down before the NONE check, so it also expires while the mob is idle.
        if (this.attackCooldown > 0) this.attackCooldown--;
        int state = this.f_19804_.m_135370_(ATTACK_STATE);
        if (state == NONE) return;

        this.attackTick++;
        LivingEntity target = this.m_5448_();
        if (target != null && target.m_6084_()) {
            this.m_21563_().m_24960_(target, 30.0F, 30.0F);
        }

        // Server-side damage timing. Client-side GeckoLib animation uses the synced ATTACK_STATE.
        if (state == SLASH && this.attackTick == 10) {
            // Slash: a single hit on tick 10 for 11 damage and knockback 0.70.
            this.hitInFront(11.0F, 0.70D, false, false);
            this.swordSound();
        } else if (state == THRUST) {
            // Thrust: particle bursts on odd ticks 7 to 17 (six bursts), plus one 16-damage hit
            // with 1.80 knockback on tick 13.
            if (this.attackTick >= 7 && this.attackTick <= 17 && this.attackTick % 2 == 1) this.waterTrail();
            if (this.attackTick == 13) {
                this.hitInFront(16.0F, 1.80D, false, false);
                this.swordSound();
            }
        } else if (state == ZANNA) {
            // Zanna: four 5.5-damage hits six ticks apart, all with multiHit; only the last, on
            // tick 25, uses 0.80 knockback and launches.
            if (this.attackTick == 7 || this.attackTick == 13 || this.attackTick == 19 || this.attackTick == 25) {
                boolean finisher = this.attackTick == 25;
                this.hitInFront(5.5F, finisher ? 0.80D : 0.15D, finisher, true);
                this.swordSound();
                this.waterTrail();
            }
        }

        // Slash lasts 20 ticks, thrust 28, and any other state 34; for zanna the last hit at tick
        // 25 leaves 9 ticks before the state clears.
        int duration = state == SLASH ? 20 : state == THRUST ? 28 : 34;
        if (this.attackTick >= duration) {
            this.f_19804_.m_135381_(ATTACK_STATE, NONE);
            this.attackTick = 0;
            // A slash is followed by a 16-tick cooldown, thrust and zanna by 32.
            this.attackCooldown = state == SLASH ? 16 : 32;
        }
    }

    private void startAttack() {
        // Attacks cycle in order: slash, thrust, zanna.
        if (this.f_19804_.m_135370_(ATTACK_STATE) != NONE || this.attackCooldown > 0) return;
        // Post-increment makes the first call use 0 (SLASH), then 1 THRUST, 2 ZANNA, 3 SLASH
        // again; a call rejected above does not advance the sequence.
        int state = switch (this.attackSequence++ % 3) {
            case 1 -> THRUST;
            case 2 -> ZANNA;
            default -> SLASH;
        };
        this.attackTick = 0;
        this.f_19804_.m_135381_(ATTACK_STATE, state);
        // Stops navigation so the mob stands still; the combat goal keeps stopping it each tick
        // while an attack is running.
        this.m_21573_().m_26573_();
    }

    /**
     * Damages each living entity other than this and other Squalos that is close enough, inside a
     * frontal cone and passing m_142582_; launch lifts vertical velocity to at least 0.85.
     */
    private void hitInFront(float damage, double knockback, boolean launch, boolean multiHit) {
        LivingEntity currentTarget = this.m_5448_();
        Vec3 facing;
        // Facing is the horizontal direction to a live target; otherwise it comes from the current
        // yaw.
        if (currentTarget != null && currentTarget.m_6084_()) {
            Vec3 towardTarget = currentTarget.m_20182_().m_82546_(this.m_20182_());
            facing = new Vec3(towardTarget.f_82479_, 0.0D, towardTarget.f_82481_).m_82541_();
        } else {
            facing = Vec3.m_82498_(0.0F, this.m_146908_());
        }

        // Broad search box; the exact distance, height and cone checks follow per victim.
        AABB area = this.m_20191_().m_82377_(REACH, 2.0D, REACH);
        for (LivingEntity victim : this.f_19853_.m_6443_(LivingEntity.class, area,
                entity -> entity != this && entity.m_6084_() && !(entity instanceof SqualoEntity))) {
            Vec3 to = victim.m_20182_().m_82546_(this.m_20182_());
            double horizontal = Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_);
            // A victim 0.6 wide is accepted up to 7.5 + 0.3 = 7.8 blocks horizontally and at most
            // 3 blocks above or below.
            if (horizontal > REACH + victim.m_20205_() * 0.5D || Math.abs(to.f_82480_) > 3.0D) continue;
            // The thrust uses a narrower frontal cone than the other attacks.
            double dot = horizontal < 0.01D ? 1.0D : (facing.f_82479_ * to.f_82479_ + facing.f_82481_ * to.f_82481_) / horizontal;
            // dot is the cosine of the horizontal angle to the victim: 0.80 allows about 37
            // degrees either side, 0.64 about 50. A victim closer than 0.01 blocks counts as
            // straight ahead.
            double requiredDot = this.f_19804_.m_135370_(ATTACK_STATE) == THRUST ? 0.80D : 0.64D;
            if (dot < requiredDot || !this.m_142582_(victim)) continue;
            // Reset invulnerability frames so every hit of a multi-hit attack lands.
            if (multiHit) victim.f_19802_ = 0;
            // Knockback and launch apply only when m_6469_ returns true, so a hit that deals no
            // damage moves nobody.
            if (victim.m_6469_(DamageSource.m_19370_(this), damage)) {
                victim.m_147240_(knockback, this.m_20185_() - victim.m_20185_(), this.m_20189_() - victim.m_20189_());
                if (launch) victim.m_20334_(victim.m_20184_().f_82479_, Math.max(0.85D, victim.m_20184_().f_82480_), victim.m_20184_().f_82481_);
                if (launch) victim.f_19864_ = true;
            }
        }
    }

    private void swordSound() {
        // Played at the mob's position with pitch 0.80.
        this.f_19853_.m_5594_(null, this.m_20183_(), SoundEvents.f_12317_, SoundSource.HOSTILE, 1.0F, 0.80F);
    }

    private void waterTrail() {
        // On a client level no particles are sent.
        if (!(this.f_19853_ instanceof ServerLevel server)) return;
        // Six bursts spaced 0.90 blocks ahead along the yaw, from 0.9 to 5.4 blocks, raised 1.4
        // blocks.
        Vec3 forward = Vec3.m_82498_(0.0F, this.m_146908_());
        for (int i = 1; i <= 6; i++) {
            double distance = i * 0.90D;
            server.m_8767_(ParticleTypes.f_123769_, this.m_20185_() + forward.f_82479_ * distance,
                    this.m_20186_() + 1.4D, this.m_20189_() + forward.f_82481_ * distance,
                    4, 0.20D, 0.22D, 0.20D, 0.04D);
        }
    }

    /**
     * Runs while the target is non-null and m_6084_ holds; each tick it faces the target, holds
     * still during an attack, and otherwise either chases or starts the next attack.
     */
    private class SqualoCombatGoal extends Goal {
        SqualoCombatGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = SqualoEntity.this.m_5448_();
            return target != null && target.m_6084_();
        }

        @Override
        public boolean m_8045_() {
            return this.m_8036_();
        }

        @Override
        public void m_8037_() {
            LivingEntity target = SqualoEntity.this.m_5448_();
            if (target == null) return;
            SqualoEntity.this.m_21563_().m_24960_(target, 30.0F, 30.0F);
            if (SqualoEntity.this.f_19804_.m_135370_(ATTACK_STATE) != NONE) {
                SqualoEntity.this.m_21573_().m_26573_();
                return;
            }
            double distanceSq = SqualoEntity.this.m_20280_(target);
            // Squared distance avoids a sqrt: REACH × REACH = 7.5 × 7.5 = 56.25.
            if (distanceSq > REACH * REACH || Math.abs(target.m_20186_() - SqualoEntity.this.m_20186_()) > 3.0D
                    || !SqualoEntity.this.m_142582_(target)) {
                // Chases at speed factor 1.15 when the target is beyond 56.25 squared distance,
                // more than 3 blocks off vertically, or fails m_142582_.
                SqualoEntity.this.m_21573_().m_5624_(target, 1.15D);
            } else {
                SqualoEntity.this.m_21573_().m_26573_();
                // startAttack repeats the cooldown check, so this test only skips a call that
                // would be refused.
                if (SqualoEntity.this.attackCooldown == 0) SqualoEntity.this.startAttack();
            }
        }
    }

    /**
     * Chooses a one-shot attack animation while ATTACK_STATE is set, else a looping walk or idle
     * animation.
     */
    private <E extends IAnimatable> PlayState animationPredicate(AnimationEvent<E> event) {
        int state = this.f_19804_.m_135370_(ATTACK_STATE);
        if (state != NONE) {
            // Restart the controller whenever the attack state changes.
            if (this.lastClientAttackState != state) {
                event.getController().markNeedsReload();
                this.lastClientAttackState = state;
            }
            String animation = switch (state) {
                case THRUST -> "animation.squalo.attacco_di_squalo";
                case ZANNA -> "animation.squalo.zanna_di_squalo";
                // SLASH, and any value not listed, plays the plain attack animation.
                default -> "animation.squalo.attack";
            };
            event.getController().setAnimation(new AnimationBuilder().playOnce(animation));
        } else {
            // Leaving an attack also reloads the controller, so walk or idle starts fresh instead
            // of blending from the attack.
            if (this.lastClientAttackState != NONE) {
                event.getController().markNeedsReload();
                this.lastClientAttackState = NONE;
            }
            // Walk plays when m_165925_ of the velocity exceeds 1.0E-6; anything smaller counts as
            // idle.
            boolean moving = this.m_20184_().m_165925_() > 1.0E-6D;
            event.getController().setAnimation(new AnimationBuilder().loop(moving ? "animation.squalo.walk" : "animation.squalo.idle"));
        }
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data) {
        // One controller named movement, with zero transition time, handles both attacks and
        // locomotion.
        data.addAnimationController(new AnimationController<>(this, "movement", 0.0F, this::animationPredicate));
    }

    @Override
    public AnimationFactory getFactory() {
        return this.factory;
    }
}
