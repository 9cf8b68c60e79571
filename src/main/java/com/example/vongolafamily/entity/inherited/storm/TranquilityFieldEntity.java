/*
 * Runs a stationary circular field that, while f_19797_ is between 20 and 219, applies a short
 * MobEffects.f_19597_ instance to living targets inside it, cuts their attack speed through a
 * fixed-UUID attribute modifier, adds disintegration stacks every 40 ticks and damps fast
 * projectiles, then calls m_146870_ at tick 232. The owner's UUID is kept both through m_5602_ and
 * in persistent data, so owner checks and saving still work when m_37282_ yields null.
 * stormRelease is a one-shot alternative ending: it sets the synced RELEASING flag and strikes
 * everyone inside with stack-scaled damage. After that, m_8119_ counts releaseTicks up to
 * m_146870_ instead of applying effects. suppressedTargets records who carries the modifier so
 * every exit path (leaving the field, release, removal) can strip it, and the animation controller
 * picks its clip from the same flag and tick counter.
 */
package com.example.vongolafamily.entity.inherited.storm;

import com.example.vongolafamily.effect.DisintegrationHandler;
import com.mojang.math.Vector3f;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.builder.ILoopType;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

public class TranquilityFieldEntity extends Projectile implements IAnimatable {

    /**
     * Horizontal radius of the cylinder used for both targets and projectiles; vertically the
     * search box instead spans 3 below to 5 above the entity's position.
     */
    public static final double FIELD_RADIUS = 7.0D;

    // 0~19 tick activation, 20~219 sustained field, 220~231 collapse.
    private static final int ACTIVATION_TICKS = 20;
    private static final int ACTIVE_END_TICK = 220;
    private static final int REMOVE_TICK = 232;

    /**
     * Number of calls counted by releaseTicks after stormRelease before m_146870_ is called; the
     * normal phase checks are skipped during this countdown.
     */
    private static final int RELEASE_COLLAPSE_TICKS = 12;
    /**
     * Stacks are added only when f_19797_ is a multiple of 40 inside the active window 20..219,
     * that is at 40, 80, 120, 160 and 200, so a target that stays inside gains at most five stacks
     * from one field.
     */
    private static final int DISINTEGRATION_INTERVAL_TICKS = 40;
    /**
     * Damage before the stack bonus; each stack adds 10%, capped at six stacks.
     */
    private static final float STORM_RELEASE_BASE_DAMAGE = 12.0F;
    /**
     * Fixed id so the modifier can be found and removed by id later, whichever pass or exit path
     * added it.
     */
    private static final UUID ATTACK_SPEED_SUPPRESSION_UUID =
            UUID.fromString("1f0d5dc4-c4f4-4ea8-a5bd-f03bcd743401");
    /**
     * Key shared by persistent data and the saved tag; m_7378_ reads it back into persistent data
     * on load.
     */
    private static final String OWNER_UUID_TAG = "VongolaTranquilityOwner";
    private static final String RELEASE_TICKS_TAG = "VongolaTranquilityReleaseTicks";

    /**
     * Synced entity data rather than a plain field, so isStormReleasing, and with it the animation
     * predicate, sees the release state on both sides; m_8097_ registers it as false.
     */
    private static final EntityDataAccessor<Boolean> RELEASING =
            SynchedEntityData.m_135353_(TranquilityFieldEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Three dust styles for the release burst, differing in colour and size; only
     * playStormReleaseVisuals uses them.
     */
    private static final DustParticleOptions STORM_RELEASE_DUST =
            new DustParticleOptions(new Vector3f(0.95F, 0.02F, 0.10F), 1.8F);

    private static final DustParticleOptions STORM_RELEASE_BRIGHT_DUST =
            new DustParticleOptions(new Vector3f(1.0F, 0.25F, 0.35F), 1.4F);

    private static final DustParticleOptions RAIN_RELEASE_DUST =
            new DustParticleOptions(new Vector3f(0.10F, 0.55F, 1.0F), 1.25F);

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    /**
     * Counts calls since stormRelease; it only matters while RELEASING is true, and it is saved so
     * a reloaded releasing field still finishes its countdown.
     */
    private int releaseTicks = 0;

    /**
     * Entities given the attack-speed modifier on the last applyFieldEffects pass; it is rebuilt
     * on each pass and emptied by clearAttackSpeedModifiers.
     */
    private final Set<LivingEntity> suppressedTargets = new HashSet<>();

    public TranquilityFieldEntity(EntityType<? extends TranquilityFieldEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(RELEASING, false);
    }

    /**
     * A null owner is still passed to m_5602_ but leaves any earlier UUID in persistent data
     * untouched.
     */
    public void setFieldOwner(LivingEntity owner) {
        this.m_5602_(owner);

        if (owner != null) {
            this.getPersistentData().m_128362_(OWNER_UUID_TAG, owner.m_20148_());
        }
    }

    /**
     * Prefers the live owner from m_37282_ and falls back to the UUID stored by setFieldOwner or
     * m_7378_; returns null when neither is available.
     */
    public UUID getFieldOwnerUuid() {
        Entity owner = this.m_37282_();
        if (owner != null) {
            return owner.m_20148_();
        }

        CompoundTag data = this.getPersistentData();
        return data.m_128403_(OWNER_UUID_TAG) ? data.m_128342_(OWNER_UUID_TAG) : null;
    }

    public boolean belongsTo(UUID playerUuid) {
        UUID ownerUuid = this.getFieldOwnerUuid();
        // A missing owner never matches, even when playerUuid is also null.
        return ownerUuid != null && ownerUuid.equals(playerUuid);
    }

    public boolean isStormReleasing() {
        return this.f_19804_.m_135370_(RELEASING);
    }

    /**
     * Storm Release damages every target currently inside the field.
     *
     * Disintegration stacks are used as a bonus damage multiplier and are cleared afterwards.
     */
    public void stormRelease(LivingEntity activator) {
        // Only acts where f_46443_ is false, and a second call while already releasing does
        // nothing, so the damage is dealt once per field.
        if (this.f_19853_.f_46443_ || this.isStormReleasing()) {
            return;
        }

        // Setting the flag first switches m_8119_ to the release countdown, so applyFieldEffects
        // never re-adds the modifier after this clears it.
        this.f_19804_.m_135381_(RELEASING, true);
        this.releaseTicks = 0;

        // release 时也先清一次攻速修正
        this.clearAttackSpeedModifiers();

        List<LivingEntity> targets = this.getTargetsInsideField();

        for (LivingEntity target : targets) {
            int stacks = DisintegrationHandler.getStacks(target);

            // 有 stack 就额外加伤害，最多按 6 层计算。
            float multiplier = 1.0F + Math.min(6, stacks) * 0.10F;
            // Example: 3 stacks give a multiplier of 1.3 and 15.6 damage; 10 stacks are capped at
            // 6, giving 1.6 and 19.2.
            float damage = STORM_RELEASE_BASE_DAMAGE * multiplier;

            target.m_6469_(DamageSource.m_19367_(this, activator), damage);

            // Storm Release 结算后清掉 stack。
            DisintegrationHandler.clear(target);
        }

        this.playStormReleaseVisuals();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        this.m_20256_(Vec3.f_82478_);

        if (this.f_19853_.f_46443_) {
            return;
        }

        // While releasing, only the countdown runs: no field effects are applied and REMOVE_TICK
        // is not checked.
        if (this.isStormReleasing()) {
            this.releaseTicks++;

            if (this.releaseTicks >= RELEASE_COLLAPSE_TICKS) {
                this.m_146870_();
            }

            return;
        }

        // Effects run only for f_19797_ 20 through 219; from 220 to 231 nothing new is applied,
        // but targets keep the modifier from the last pass until clearAttackSpeedModifiers runs.
        if (this.f_19797_ >= ACTIVATION_TICKS && this.f_19797_ < ACTIVE_END_TICK) {
            this.applyFieldEffects();
        }

        if (this.f_19797_ >= REMOVE_TICK) {
            this.m_146870_();
        }
    }

    private void applyFieldEffects() {
        List<LivingEntity> targets = this.getTargetsInsideField();

        // Targets from the previous pass that are no longer inside lose the modifier here; this
        // must run before the set is cleared below, or they would keep it.
        for (LivingEntity previous : this.suppressedTargets) {
            if (!targets.contains(previous)) {
                removeAttackSpeedSuppression(previous);
            }
        }

        this.suppressedTargets.clear();
        this.suppressedTargets.addAll(targets);

        for (LivingEntity target : targets) {
            // Ten ticks long and renewed on every pass, so the effect lapses shortly after a
            // target leaves the field.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 2, false, true, true));

            this.applyAttackSpeedSuppression(target);

            if (this.f_19797_ % DISINTEGRATION_INTERVAL_TICKS == 0) {
                DisintegrationHandler.addStacks(target, 1);
            }
        }

        this.slowProjectilesInField();
    }

    /**
     * A box query is followed by a predicate that trims the result to a vertical cylinder: with
     * radius 7, a target at dx = 5, dz = 5 lies inside the box, but 25 + 25 = 50 > 49 excludes it.
     */
    private List<LivingEntity> getTargetsInsideField() {
        AABB area = new AABB(
                this.m_20185_() - FIELD_RADIUS,
                this.m_20186_() - 3.0D,
                this.m_20189_() - FIELD_RADIUS,
                this.m_20185_() + FIELD_RADIUS,
                this.m_20186_() + 5.0D,
                this.m_20189_() + FIELD_RADIUS
        );

        return this.f_19853_.m_6443_(LivingEntity.class, area, target -> {
            if (!this.isValidTarget(target)) {
                return false;
            }

            double dx = target.m_20185_() - this.m_20185_();
            double dz = target.m_20189_() - this.m_20189_();
            return dx * dx + dz * dz <= FIELD_RADIUS * FIELD_RADIUS;
        });
    }

    /**
     * Rejects null, targets failing m_6084_, the owner itself, and any target for which m_7307_
     * holds in either direction with a living owner; with no living owner only the first two
     * checks apply.
     */
    private boolean isValidTarget(LivingEntity target) {
        if (target == null || !target.m_6084_()) {
            return false;
        }

        if (target == this.m_37282_()) {
            return false;
        }

        Entity owner = this.m_37282_();
        if (owner instanceof LivingEntity livingOwner) {
            if (livingOwner.m_7307_(target) || target.m_7307_(livingOwner)) {
                return false;
            }
        }

        return true;
    }

    private void applyAttackSpeedSuppression(LivingEntity target) {
        AttributeInstance attackSpeed = target.m_21051_(Attributes.f_22283_);

        if (attackSpeed == null) {
            return;
        }

        // Removing first keeps at most one modifier with this UUID on the target, even though this
        // runs on every pass.
        removeAttackSpeedSuppression(target);

        // MULTIPLY_TOTAL with -0.40 scales the final value by 0.6, so an attack speed of 4.0
        // becomes 2.4.
        attackSpeed.m_22118_(new AttributeModifier(
                ATTACK_SPEED_SUPPRESSION_UUID,
                "Tranquility Field Attack Speed Suppression",
                -0.40D,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        ));
    }

    /**
     * Uses the same box and circle test as getTargetsInsideField, done in the loop here, and
     * excludes this entity because it is itself a Projectile.
     */
    private void slowProjectilesInField() {
        AABB projectileArea = new AABB(
                this.m_20185_() - FIELD_RADIUS,
                this.m_20186_() - 3.0D,
                this.m_20189_() - FIELD_RADIUS,
                this.m_20185_() + FIELD_RADIUS,
                this.m_20186_() + 5.0D,
                this.m_20189_() + FIELD_RADIUS
        );

        List<Projectile> projectiles = this.f_19853_.m_6443_(
                Projectile.class,
                projectileArea,
                projectile -> projectile != this
        );

        for (Projectile projectile : projectiles) {
            double dx = projectile.m_20185_() - this.m_20185_();
            double dz = projectile.m_20189_() - this.m_20189_();

            if (dx * dx + dz * dz > FIELD_RADIUS * FIELD_RADIUS) {
                continue;
            }

            Vec3 motion = projectile.m_20184_();

            // Motion whose m_82556_ exceeds 0.09 is multiplied by 0.45 on every pass until it no
            // longer does, so slower projectiles are left as they are.
            if (motion.m_82556_() > 0.09D) {
                projectile.m_20256_(motion.m_82490_(0.45D));
                projectile.f_19864_ = true;
            }
        }
    }

    /**
     * Plays a sound at the centre and, only on a ServerLevel, three dust bursts of 120, 80 and 55
     * particles whose horizontal spread scales with FIELD_RADIUS: 3.85, 2.8 and 4.9.
     */
    private void playStormReleaseVisuals() {
        this.f_19853_.m_6263_(
                null,
                this.m_20185_(),
                this.m_20186_(),
                this.m_20189_(),
                SoundEvents.f_11913_,
                SoundSource.PLAYERS,
                1.8F,
                0.75F
        );

        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                    STORM_RELEASE_DUST,
                    this.m_20185_(),
                    this.m_20186_() + 0.5D,
                    this.m_20189_(),
                    120,
                    FIELD_RADIUS * 0.55D,
                    1.20D,
                    FIELD_RADIUS * 0.55D,
                    0.18D
            );

            serverLevel.m_8767_(
                    STORM_RELEASE_BRIGHT_DUST,
                    this.m_20185_(),
                    this.m_20186_() + 0.65D,
                    this.m_20189_(),
                    80,
                    FIELD_RADIUS * 0.40D,
                    0.90D,
                    FIELD_RADIUS * 0.40D,
                    0.12D
            );

            serverLevel.m_8767_(
                    RAIN_RELEASE_DUST,
                    this.m_20185_(),
                    this.m_20186_() + 0.35D,
                    this.m_20189_(),
                    55,
                    FIELD_RADIUS * 0.70D,
                    0.55D,
                    FIELD_RADIUS * 0.70D,
                    0.08D
            );
        }
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        // Clears modifiers on every call where f_46443_ is false, covering removals that happen
        // without a release and targets still tracked from the last pass.
        if (!this.f_19853_.f_46443_) {
            this.clearAttackSpeedModifiers();
        }

        super.m_142687_(reason);
    }

    /**
     * The box reaches 2 blocks past the field horizontally and 1 further above and below, so
     * targets that just stepped out also lose the modifier. Tracked targets outside this box lose
     * it as well.
     */
    private void clearAttackSpeedModifiers() {
        AABB area = new AABB(
                this.m_20185_() - FIELD_RADIUS - 2.0D,
                this.m_20186_() - 4.0D,
                this.m_20189_() - FIELD_RADIUS - 2.0D,
                this.m_20185_() + FIELD_RADIUS + 2.0D,
                this.m_20186_() + 6.0D,
                this.m_20189_() + FIELD_RADIUS + 2.0D
        );

        for (LivingEntity target : this.f_19853_.m_45976_(LivingEntity.class, area)) {
            removeAttackSpeedSuppression(target);
        }

        for (LivingEntity target : this.suppressedTargets) {
            removeAttackSpeedSuppression(target);
        }

        // Emptied last, so the next applyFieldEffects pass has no stale entries to compare
        // against.
        this.suppressedTargets.clear();
    }

    /**
     * Static and null-safe on the attribute, so it can be called on any living entity, whether or
     * not it ever had the modifier.
     */
    private static void removeAttackSpeedSuppression(LivingEntity target) {
        AttributeInstance attackSpeed = target.m_21051_(Attributes.f_22283_);

        if (attackSpeed == null) {
            return;
        }

        AttributeModifier modifier = attackSpeed.m_22111_(ATTACK_SPEED_SUPPRESSION_UUID);

        if (modifier != null) {
            attackSpeed.m_22130_(modifier);
        }
    }

    /**
     * Checks the synced RELEASING flag first, then f_19797_: activation below 20, the looping
     * active clip below 220, and collapse from then on, so both endings share the collapse clip.
     */
    private <E extends IAnimatable> PlayState animationPredicate(AnimationEvent<E> event) {
        if (this.isStormReleasing()) {
            event.getController().setAnimation(
                    new AnimationBuilder().addAnimation(
                            "animation.simple_domain.collapse",
                            ILoopType.EDefaultLoopTypes.PLAY_ONCE
                    )
            );

            return PlayState.CONTINUE;
        }

        if (this.f_19797_ < ACTIVATION_TICKS) {
            event.getController().setAnimation(
                    new AnimationBuilder().addAnimation(
                            "animation.simple_domain.activation",
                            ILoopType.EDefaultLoopTypes.PLAY_ONCE
                    )
            );

            return PlayState.CONTINUE;
        }

        if (this.f_19797_ < ACTIVE_END_TICK) {
            event.getController().setAnimation(
                    new AnimationBuilder().addAnimation(
                            "animation.simple_domain.active",
                            ILoopType.EDefaultLoopTypes.LOOP
                    )
            );

            return PlayState.CONTINUE;
        }

        event.getController().setAnimation(
                new AnimationBuilder().addAnimation(
                        "animation.simple_domain.collapse",
                        ILoopType.EDefaultLoopTypes.PLAY_ONCE
                )
        );

        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data) {
        // A transition length of 0 makes the predicate's clip changes take effect without
        // blending.
        data.addAnimationController(new AnimationController<>(
                this,
                "tranquility_field_controller",
                0.0F,
                this::animationPredicate
        ));
    }

    @Override
    public AnimationFactory getFactory() {
        return this.factory;
    }

    /**
     * Copies the owner UUID into persistent data so getFieldOwnerUuid can answer before an owner
     * entity is set, and only ever turns RELEASING on, never off.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);

        if (tag.m_128403_(OWNER_UUID_TAG)) {
            this.getPersistentData().m_128362_(OWNER_UUID_TAG, tag.m_128342_(OWNER_UUID_TAG));
        }

        // This key is written as a literal here and in m_7380_, and the two must stay identical.
        if (tag.m_128471_("VongolaTranquilityReleasing")) {
            this.f_19804_.m_135381_(RELEASING, true);
        }

        this.releaseTicks = tag.m_128451_(RELEASE_TICKS_TAG);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);

        // Saves whatever getFieldOwnerUuid finds, so a UUID known only from persistent data is
        // still written.
        UUID ownerUuid = this.getFieldOwnerUuid();

        if (ownerUuid != null) {
            tag.m_128362_(OWNER_UUID_TAG, ownerUuid);
        }

        tag.m_128379_("VongolaTranquilityReleasing", this.isStormReleasing());
        tag.m_128405_(RELEASE_TICKS_TAG, this.releaseTicks);
    }

    @Override
    public Packet<?> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
