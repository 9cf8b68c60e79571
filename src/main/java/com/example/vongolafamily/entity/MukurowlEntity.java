/*
 * A flying companion that circles its owner, attacks threats to that owner, and every 600 updates
 * spawns three MukurowlDecoyEntity illusions that draw monster aggression away. Each update where
 * f_46443_ is false runs the cooldowns, redirects threats every 10 updates, and picks a target. It
 * then steers toward that target or toward an orbit point by setting motion directly. Attack and
 * illusion moments are sent as byte events through m_7605_; m_7822_ turns them into short timers
 * that animate reads. On removal, the owl discards the decoys that name it as their source.
 */
package com.example.vongolafamily.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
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

public class MukurowlEntity extends TamableAnimal implements IAnimatable {
    /**
     * These event ids are sent by m_7605_ and matched in m_7822_; any other id falls through to
     * the base m_7822_.
     */
    private static final byte ATTACK_ANIMATION = 71;
    private static final byte ILLUSION_ANIMATION = 72;
    /**
     * Set only in m_7822_, and counted down each update before the f_46443_ check.
     */
    private int attackAnimationTicks;
    private int illusionAnimationTicks;
    /**
     * Counted down only where f_46443_ is false: 25 updates between bites and 600 between decoy
     * summons.
     */
    private int attackCooldown;
    private int illusionCooldown;
    /**
     * Counts up to 10, so redirectThreats runs only on every tenth update.
     */
    private int redirectTick;
    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    public MukurowlEntity(EntityType<? extends TamableAnimal> type, Level world) {
        super(type, world);
        this.m_20242_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 24.0D)
                .m_22268_(Attributes.f_22281_, 3.0D)
                .m_22268_(Attributes.f_22284_, 2.0D)
                .m_22268_(Attributes.f_22279_, 0.28D)
                .m_22268_(Attributes.f_22280_, 0.55D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    protected void m_8099_() {
        // No goals: flight and combat are steered directly in the tick.
    }

    @Override
    public boolean m_6898_(ItemStack stack) {
        return false;
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel world, AgeableMob mate) {
        return null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20242_(true);
        if (attackAnimationTicks > 0) attackAnimationTicks--;
        if (illusionAnimationTicks > 0) illusionAnimationTicks--;
        // The animation timers have already ticked by this point; the cooldowns and all steering
        // below run only when f_46443_ is false.
        if (this.f_19853_.f_46443_) return;
        if (attackCooldown > 0) attackCooldown--;
        if (illusionCooldown > 0) illusionCooldown--;
        if (++redirectTick >= 10) {
            redirectTick = 0;
            redirectThreats();
        }

        LivingEntity owner = this.m_21826_();
        // Without a live owner in the same level, the owl zeroes its motion and skips targeting
        // altogether.
        if (owner == null || !owner.m_6084_() || owner.f_19853_ != this.f_19853_) {
            this.m_20256_(Vec3.f_82478_);
            return;
        }

        LivingEntity target = this.m_5448_();
        // With no live target, the owl tries the owner's m_21188_ entity first and m_21214_
        // second. Each must be alive, not an ally, and within 32 blocks of the owner (squared
        // 1024).
        if (target == null || !target.m_6084_()) {
            LivingEntity lastAttacker = owner.m_21188_();
            LivingEntity lastHurt = owner.m_21214_();
            if (lastAttacker != null && lastAttacker.m_6084_() && !isAlly(lastAttacker) && lastAttacker.m_20280_(owner) <= 32 * 32) {
                this.m_6710_(lastAttacker);
            } else if (lastHurt != null && lastHurt.m_6084_() && !isAlly(lastHurt) && lastHurt.m_20280_(owner) <= 32 * 32) {
                this.m_6710_(lastHurt);
            }
            target = this.m_5448_();
        }

        // This drops any target that has died, is the owner, is an ally, or is more than 32 blocks
        // from the owner, including one just chosen above.
        if (target != null && (!target.m_6084_() || target == owner || isAlly(target) || target.m_20280_(owner) > 32 * 32)) {
            this.m_6710_(null);
            target = null;
        }
        // The fallback scan runs only every 20 updates. It takes the first live, non-allied
        // Monster within 10 of the owner's box that is targeting the owner.
        if (target == null && this.f_19797_ % 20 == 0) {
            target = this.f_19853_.m_6443_(Monster.class, owner.m_20191_().m_82400_(10.0D),
                            mob -> mob.m_6084_() && mob.m_5448_() == owner && !isAlly(mob))
                    .stream().findFirst().orElse(null);
            if (target != null) this.m_6710_(target);
        }

        // Decoys are summoned as soon as a target exists and the cooldown is zero; further summons
        // are then blocked for 600 updates.
        if (target != null && this.illusionCooldown == 0) {
            summonDecoys(target);
            this.illusionCooldown = 600;
        }

        Vec3 desired;
        if (target != null) {
            desired = target.m_20182_().m_82520_(0.0D, 1.05D, 0.0D);
            // Bite reach is 1.65 (squared 2.7225). The effect is added only if m_6469_ reports
            // that the 3 damage landed, but the animation event and the 25-update cooldown apply
            // either way.
            if (this.m_20280_(target) < 1.65D * 1.65D && this.attackCooldown == 0) {
                if (target.m_6469_(DamageSource.m_19370_(this), 3.0F)) {
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 0));
                }
                this.f_19853_.m_7605_(this, ATTACK_ANIMATION);
                this.attackCooldown = 25;
            }
        } else {
            // The idle orbit has radius 2.4 and sits 2.0 above the owner with a ±0.3 bob; at 0.045
            // radians per f_19797_ count, one circle takes about 140 counts.
            double angle = this.f_19797_ * 0.045D;
            desired = owner.m_20182_().m_82520_(Math.cos(angle) * 2.4D, 2.0D + Math.sin(this.f_19797_ * 0.07D) * 0.3D, Math.sin(angle) * 2.4D);
        }
        Vec3 motion = desired.m_82546_(this.m_20182_());
        // Beyond 40 blocks (squared 1600), the owl jumps straight to the desired point and its
        // motion is zeroed.
        if (motion.m_82556_() > 40 * 40) {
            this.m_6021_(desired.f_82479_, desired.f_82480_, desired.f_82481_);
            this.m_20256_(Vec3.f_82478_);
        } else {
            // The owl closes 12% of the gap when idle and 18% in combat, capped at 0.65; for
            // example, a 10-block gap in combat gives 1.8, which is cut to 0.65.
            motion = motion.m_82490_(target == null ? 0.12D : 0.18D);
            if (motion.m_82556_() > 0.65D * 0.65D) {
                motion = motion.m_82541_().m_82490_(0.65D);
            }
            this.m_20256_(motion);
            this.m_6478_(MoverType.SELF, motion);
            if (motion.m_165925_() > 1.0E-5D) {
                this.m_146922_((float)Math.toDegrees(Math.atan2(-motion.f_82479_, motion.f_82481_)));
            }
        }
        this.f_19789_ = 0.0F;
    }

    /**
     * Spawns three decoys at 0, 120 and 240 degrees on a ring of radius 1.6, 0.4 above the owl.
     * Each gets the owl's owner id, the target's id and this owl's id; if m_20615_ returns null,
     * that slot is skipped.
     */
    private void summonDecoys(LivingEntity target) {
        if (!(this.f_19853_ instanceof ServerLevel world)) return;
        this.f_19853_.m_7605_(this, ILLUSION_ANIMATION);
        UUID owner = this.m_21805_();
        for (int i = 0; i < 3; i++) {
            MukurowlDecoyEntity decoy = ModEntities.MUKUROWL_DECOY.get().m_20615_(world);
            if (decoy == null) continue;
            double angle = Math.PI * 2.0D * i / 3.0D;
            decoy.m_7678_(this.m_20185_() + Math.cos(angle) * 1.6D, this.m_20186_() + 0.4D, this.m_20189_() + Math.sin(angle) * 1.6D, this.m_146908_(), 0.0F);
            decoy.m_21816_(owner);
            decoy.setDistractedTarget(target.m_20148_());
            decoy.setSourceOwl(this.m_20148_());
            world.m_7967_(decoy);
        }
        // Monsters are redirected right away instead of waiting for the next 10-update pass.
        redirectThreats();
    }

    private void redirectThreats() {
        if (this.f_19853_.f_46443_ || this.m_21805_() == null) return;
        LivingEntity owner = this.m_21826_();
        if (owner == null) return;
        // Only live decoys within 16 that name this owl as their source are used; if there are
        // none, monsters keep their targets.
        var decoys = this.f_19853_.m_6443_(MukurowlDecoyEntity.class, this.m_20191_().m_82400_(16.0D),
                decoy -> decoy.m_6084_() && this.m_20148_().equals(decoy.getSourceOwl()));
        if (decoys.isEmpty()) return;
        int index = 0;
        for (Monster mob : this.f_19853_.m_6443_(Monster.class, this.m_20191_().m_82400_(12.0D),
                mob -> mob.m_6084_() && !isAlly(mob))) {
            LivingEntity current = mob.m_5448_();
            // Only monsters aiming at the owner, at this owl or at one of its decoys are
            // reassigned; all others are skipped and do not advance the index.
            if (current != owner && current != this &&
                    !(current instanceof MukurowlDecoyEntity decoy && this.m_20148_().equals(decoy.getSourceOwl()))) {
                continue;
            }
            // The index spreads monsters round-robin across decoys: with two decoys, three
            // qualifying monsters get decoys 0, 1 and 0. A monster already on a different decoy of
            // this owl can be moved.
            MukurowlDecoyEntity next = decoys.get(index++ % decoys.size());
            if (mob.m_5448_() != next) mob.m_6710_(next);
        }
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Runs before super and only where f_46443_ is false. It reaches only decoys within 128 of
        // the owl; any decoy beyond that ends itself once its sourceOwl lookup fails.
        if (!this.f_19853_.f_46443_) {
            this.f_19853_.m_6443_(MukurowlDecoyEntity.class, this.m_20191_().m_82400_(128.0D),
                            decoy -> this.m_20148_().equals(decoy.getSourceOwl()))
                    .forEach(Entity::m_146870_);
        }
        super.m_142687_(reason);
    }

    /**
     * An ally is the owner, the owl itself, or any TamableAnimal whose non-null owner id equals
     * this owl's owner id.
     */
    private boolean isAlly(LivingEntity entity) {
        LivingEntity owner = this.m_21826_();
        return entity == owner || entity == this ||
                entity instanceof TamableAnimal pet && pet.m_21805_() != null && pet.m_21805_().equals(this.m_21805_());
    }

    @Override
    public void m_7822_(byte id) {
        // The 14- and 28-update timers keep the play-once clip selected; in animate, the illusion
        // timer takes priority over the attack timer.
        if (id == ATTACK_ANIMATION) {
            this.attackAnimationTicks = 14;
        } else if (id == ILLUSION_ANIMATION) {
            this.illusionAnimationTicks = 28;
        } else {
            super.m_7822_(id);
        }
    }

    private <E extends IAnimatable> PlayState animate(AnimationEvent<E> event) {
        // Illusion outranks attack, which outranks hover; the timed clips play once and hover
        // loops.
        String animation = illusionAnimationTicks > 0
                ? "animation.mukurowl.illusion"
                : attackAnimationTicks > 0 ? "animation.mukurowl.attack" : "animation.mukurowl.hover";
        event.getController().setAnimation(new AnimationBuilder()
                .addAnimation(animation, attackAnimationTicks > 0 || illusionAnimationTicks > 0
                        ? ILoopType.EDefaultLoopTypes.PLAY_ONCE
                        : ILoopType.EDefaultLoopTypes.LOOP));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data) {
        data.addAnimationController(new AnimationController(this, "mukurowl_controller", 2, this::animate));
    }

    @Override
    public AnimationFactory getFactory() { return factory; }
}
