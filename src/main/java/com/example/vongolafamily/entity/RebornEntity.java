/*
 * A mob that trades, shoots bullets at its target, plays a sound at irregular intervals, and
 * drives two GeckoLib animation controllers from two synced flags. Server-side countdowns,
 * tipHatTicks and attackAnimationTicks, hold TIPPING_HAT and ATTACKING true for a fixed number of
 * ticks and clear them when they reach zero. The animation predicates read these flags: the
 * movement controller stops while either flag is set, and the action controller plays the matching
 * one-shot animation. Starting an attack clears the trading player and the hat tip, and
 * interaction opens trading only while there is no target, so trading and fighting exclude each
 * other.
 */
package com.example.vongolafamily.entity;

import com.example.vongolafamily.entity.projectile.RebornBulletEntity;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.sound.ModSounds;

import javax.annotation.Nullable;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

public class RebornEntity extends PathfinderMob implements IAnimatable, Merchant, RangedAttackMob {
    private static final EntityDataAccessor<Boolean> TIPPING_HAT = SynchedEntityData.m_135353_(RebornEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> ATTACKING = SynchedEntityData.m_135353_(RebornEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Passed to RangedAttackGoal as both the minimum and the maximum interval, so shots come at a
     * fixed 100-tick cadence rather than a random range.
     */
    private static final int ATTACK_INTERVAL_TICKS = 100;
    /**
     * Length of the ATTACKING window. For example, a shot at tick t keeps the flag true until the
     * countdown reaches zero 30 ticks later.
     */
    private static final int ATTACK_ANIMATION_TICKS = 30;
    /**
     * Stored as a double but cast to float when passed to m_6686_. An inaccuracy of 0 gives a
     * straight shot along the aim vector.
     */
    private static final double PROJECTILE_SPEED = 5.0D;
    private static final float PROJECTILE_INACCURACY = 0.0F;

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);
    private final MerchantOffers offers = new MerchantOffers();
    /**
     * Counts down to the next REBORN_CIAOSSU sound. It is set first in the constructor and again
     * after each play.
     */
    private int ciaossuTimer;
    private int tipHatTicks = 0;
    private int attackAnimationTicks = 0;
    /**
     * The player currently set as trader, or null. It is set on interaction and cleared when an
     * attack starts.
     */
    @Nullable private Player tradingPlayer;

    public RebornEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        resetCiaossuTimer();
        createRebornTrade();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(TIPPING_HAT, false);
        this.f_19804_.m_135372_(ATTACKING, false);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 400.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22277_, 48.0D)
                .m_22268_(Attributes.f_22281_, 24.0D);
    }

    /**
     * Builds five fixed offers. Each has a use limit of 999999, 0 xp and a price multiplier of 0,
     * so repeated trades do not change their cost. The first offer turns 1 pill into 1 bullet; the
     * others cost 5, 8, 7 or 4 bullets for one armour piece.
     */
    private void createRebornTrade() {
        offers.clear();
        offers.add(new MerchantOffer(new ItemStack(ModItems.DYING_WILL_AWAKENING_PILL.get(), 1), new ItemStack(ModItems.DEATHPERATION_BULLET.get(), 1), 999999, 0, 0.0F));
        offers.add(new MerchantOffer(new ItemStack(ModItems.DEATHPERATION_BULLET.get(), 5), new ItemStack(ModItems.FEDORA_HELMET.get(), 1), 999999, 0, 0.0F));
        offers.add(new MerchantOffer(new ItemStack(ModItems.DEATHPERATION_BULLET.get(), 8), new ItemStack(ModItems.TUXEDO_CHESTPLATE.get(), 1), 999999, 0, 0.0F));
        offers.add(new MerchantOffer(new ItemStack(ModItems.DEATHPERATION_BULLET.get(), 7), new ItemStack(ModItems.TUXEDO_LEGGINGS.get(), 1), 999999, 0, 0.0F));
        offers.add(new MerchantOffer(new ItemStack(ModItems.DEATHPERATION_BULLET.get(), 4), new ItemStack(ModItems.DRESS_SHOES_BOOTS.get(), 1), 999999, 0, 0.0F));
    }

    private void resetCiaossuTimer() {
        // Restarts the countdown at 360 plus a random amount bounded by 121, so the sound repeats
        // at irregular gaps instead of a fixed period.
        ciaossuTimer = 360 + this.f_19796_.m_188503_(121);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // All countdowns and target checks run only when f_46443_ is false, so the synced flags
        // are written from one side.
        if (!this.f_19853_.f_46443_) {
            ciaossuTimer--;
            if (ciaossuTimer <= 0) {
                this.m_5496_(ModSounds.REBORN_CIAOSSU.get(), 1.0F, 1.0F);
                resetCiaossuTimer();
            }

            // The flag is written only on the step where the counter reaches zero. For example, an
            // interaction sets 32, and TIPPING_HAT turns false 32 ticks later.
            if (tipHatTicks > 0) {
                tipHatTicks--;
                if (tipHatTicks <= 0) {
                    this.f_19804_.m_135381_(TIPPING_HAT, false);
                }
            }
            if (attackAnimationTicks > 0) {
                attackAnimationTicks--;
                if (attackAnimationTicks <= 0) {
                    this.f_19804_.m_135381_(ATTACKING, false);
                }
            }

            // Drop targets that are gone or dead
            LivingEntity target = this.m_5448_();
            // Both branches clear the target the same way. The Player branch also covers a player
            // who is still present but fails the m_21224_ check or has a value of zero or less.
            if (target != null) {
                if (!target.m_6084_() || target.m_213877_()) {
                    this.m_6710_(null);
                    this.m_21573_().m_26573_();
                } else if (target instanceof Player player && (player.m_21224_() || player.m_21223_() <= 0.0F)) {
                    this.m_6710_(null);
                    this.m_21573_().m_26573_();
                }
            }
        }
    }

    @Override
    protected void m_8099_() {
        // The only target goal is HurtByTargetGoal, so the mob picks up a target only from
        // whatever hurt it. RangedAttackGoal then fires within a radius of 32.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new RangedAttackGoal(this, 1.0D, ATTACK_INTERVAL_TICKS, ATTACK_INTERVAL_TICKS, 32.0F));
        this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    @Override
    public void m_6504_(LivingEntity target, float distanceFactor) {
        if (this.f_19853_.f_46443_) return;
        if (target == null || !target.m_6084_()) return;
        m_7189_(null);
        tipHatTicks = 0;
        this.f_19804_.m_135381_(TIPPING_HAT, false);

        attackAnimationTicks = ATTACK_ANIMATION_TICKS;
        this.f_19804_.m_135381_(ATTACKING, true);
        this.m_21563_().m_24960_(target, 30.0F, 30.0F);

        RebornBulletEntity bullet = new RebornBulletEntity(this.f_19853_, this);

        // The bullet starts at the shooter's x and z, 0.25 below the height returned by m_20188_.
        bullet.m_6034_(this.m_20185_(), this.m_20188_() - 0.25D, this.m_20189_());
        double dx = target.m_20185_() - bullet.m_20185_();
        // Aims at 65% of the target's height. For example, a target at y 64 with height 1.8 is
        // aimed at y 65.17, and dy is that value minus the bullet's y.
        double dy = target.m_20186_() + target.m_20206_() * 0.65D - bullet.m_20186_();
        double dz = target.m_20189_() - bullet.m_20189_();

        bullet.m_6686_(dx, dy, dz, (float) PROJECTILE_SPEED, PROJECTILE_INACCURACY);
        this.f_19853_.m_7967_(bullet);
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack heldItem = player.m_21120_(hand);
        // When the held item is Items.f_42656_, the interaction goes to the superclass and skips
        // the trading path below.
        if (!heldItem.m_41619_() && heldItem.m_41720_() == Items.f_42656_) {
            return super.m_6071_(player, hand);
        }
        if (!this.m_6084_()) {
            return InteractionResult.PASS;
        }
        // Refuses to trade while any target is set, so combat cannot open the trade screen.
        if (this.m_5448_() != null) {
            return InteractionResult.PASS;
        }
        if (!this.f_19853_.f_46443_) {
            // Sets the trader before opening the offers, and cancels any attack animation so the
            // 32-tick hat tip plays alone.
            m_7189_(player);
            attackAnimationTicks = 0;
            this.f_19804_.m_135381_(ATTACKING, false);
            tipHatTicks = 32;
            this.f_19804_.m_135381_(TIPPING_HAT, true);
            this.m_45301_(player, this.m_5446_(), 1);
        }
        return InteractionResult.m_19078_(this.f_19853_.f_46443_);
    }

    @Override
    public void m_7189_(@Nullable Player tradingPlayer) {
        this.tradingPlayer = tradingPlayer;
    }

    @Nullable
    @Override
    public Player m_7962_() {
        return tradingPlayer;
    }

    @Override
    public MerchantOffers m_6616_() {
        return offers;
    }

    @Override
    public void m_6255_(MerchantOffers merchantOffers) {
        // Copies the entries into the existing list rather than replacing the field, which stays
        // final and is the same object that m_6616_ returns.
        offers.clear();
        offers.addAll(merchantOffers);
    }

    @Override
    public void m_6996_(MerchantOffer merchantOffer) {
    }

    @Override
    public void m_7713_(ItemStack itemStack) {
    }

    /**
     * The overrides from here to m_7862_ ignore trades and xp and return 0 or false, so trading
     * does not change the mob's state.
     */
    @Override
    public int m_7809_() {
        return 0;
    }

    @Override
    public void m_6621_(int xp) {
    }

    @Override
    public boolean m_7826_() {
        return false;
    }

    @Override
    public boolean m_7862_() {
        return false;
    }

    @Override
    public SoundEvent m_7596_() {
        return SoundEvents.f_12509_;
    }

    @Override
    public boolean m_183595_() {
        // Returns the level's f_46443_ flag, so the answer differs between the two sides.
        return this.f_19853_.f_46443_;
    }

    @Override
    public void m_6667_(DamageSource damageSource) {
        super.m_6667_(damageSource);
        if (this.f_19853_.f_46443_) return;
        ItemStack drop;
        // The drop happens only when the float draw is below 0.5. It then picks one of four armour
        // pieces: a draw of 0, 1 or 2 picks the helmet, chestplate or leggings, and any other
        // value gives the boots.
        if (this.f_19796_.m_188501_() < 0.5f) {
            switch (this.f_19796_.m_188503_(4)) {
                case 0 -> drop = new ItemStack(ModItems.FEDORA_HELMET.get());
                case 1 -> drop = new ItemStack(ModItems.TUXEDO_CHESTPLATE.get());
                case 2 -> drop = new ItemStack(ModItems.TUXEDO_LEGGINGS.get());
                default -> drop = new ItemStack(ModItems.DRESS_SHOES_BOOTS.get());
            }
            this.m_19983_(drop);
        }
    }

    private <E extends IAnimatable> PlayState animationPredicate(AnimationEvent<E> event) {
        AnimationController<E> controller = event.getController();
        // Stops the looping walk or idle animation while either flag is set, so the action
        // controller's one-shot animation is not mixed with it.
        if ((this.f_19804_.m_135370_(TIPPING_HAT)) || (this.f_19804_.m_135370_(ATTACKING))) {
            return PlayState.STOP;
        }
        if (event.isMoving()) {
            controller.setAnimation(new AnimationBuilder().loop("animation.reborn.walk"));
        } else {
            controller.setAnimation(new AnimationBuilder().loop("animation.reborn.idle"));
        }
        return PlayState.CONTINUE;
    }

    private <E extends IAnimatable> PlayState actionPredicate(AnimationEvent<E> event) {
        AnimationController<E> controller = event.getController();
        // The attack flag is checked first, so it wins if both flags are ever true at once.
        if (this.f_19804_.m_135370_(ATTACKING)) {
            controller.setAnimation(new AnimationBuilder().playOnce("animation.reborn.attack"));
            return PlayState.CONTINUE;
        }
        if (this.f_19804_.m_135370_(TIPPING_HAT)) {
            controller.setAnimation(new AnimationBuilder().playOnce("animation.reborn.tip_hat"));
            return PlayState.CONTINUE;
        }
        // Once both flags are false, the controller is marked for reload so that the next attack
        // or hat tip starts its one-shot animation from the beginning.
        controller.markNeedsReload();
        return PlayState.STOP;
    }

    @Override
    public void registerControllers(AnimationData animationData) {
        // Both controllers use a transition length of 0, so animation switches happen at once
        // without blending.
        AnimationController<RebornEntity> movementController = new AnimationController<>(this, "movement_controller", 0.0F, this::animationPredicate);
        AnimationController<RebornEntity> actionController = new AnimationController<>(this, "action_controller", 0.0F, this::actionPredicate);
        animationData.addAnimationController(movementController);
        animationData.addAnimationController(actionController);
    }

    @Override
    public AnimationFactory getFactory() {
        return factory;
    }
}
