/*
 * Stationary, invulnerable living entity that plays a one-time eruption animation and then removes
 * itself. The constructor turns off block collision and sets invulnerability. The attribute
 * builder gives it one health point, no movement speed and full knockback resistance. Every tick
 * clears velocity after the base tick, and the server discards the entity once its tick count
 * reaches the lifetime. The overrides at the end report no equipment and refuse picking, pushing
 * and collision.
 */
package com.example.vongolafamily.entity.mist;

import java.util.Collections;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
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

public class MistSpireEntity extends LivingEntity implements IAnimatable {
    /** Ticks before the spire despawns. */
    private static final int LIFETIME_TICKS = 53;

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    public MistSpireEntity(EntityType<? extends MistSpireEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;   // no block collision
        this.m_20331_(true);    // invulnerable
    }

    /** One health point, no movement, full knockback resistance. */
    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.m_21183_()
                .m_22268_(Attributes.f_22276_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    @Override
    public void m_8119_() {
        // Clearing velocity after the base tick means the next tick's movement step starts from
        // zero.
        super.m_8119_();
        // Frozen in place
        this.m_20334_(0, 0, 0);
        // Despawn once the lifetime is over
        if (!this.f_19853_.m_5776_() && this.f_19797_ >= LIFETIME_TICKS) {
            // Removal is server-only. With 53 ticks the spire lasts about 2.65 seconds at 20 ticks
            // per second.
            this.m_146870_();
        }
    }

    // -------------------------------------------------------------------------
    // GeckoLib animation — plays the erupt animation once
    // -------------------------------------------------------------------------
    private <E extends IAnimatable> PlayState animationPredicate(AnimationEvent<E> event) {
        // PLAY_ONCE plays the eruption a single time instead of looping, even though the predicate
        // keeps returning CONTINUE.
        event.getController().setAnimation(
                new AnimationBuilder().addAnimation("animation.mist_spire.erupt", ILoopType.EDefaultLoopTypes.PLAY_ONCE)
        );
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data) {
        // A transition length of 0 starts the clip without blending.
        data.addAnimationController(new AnimationController(this, "mist_spire_controller", 0, this::animationPredicate));
    }

    @Override
    public AnimationFactory getFactory() {
        return factory;
    }

    // -------------------------------------------------------------------------
    // Packet / persistence
    // -------------------------------------------------------------------------
    @Override
    public Packet<?> m_5654_() {
        // Forge's spawning packet lets the client construct this mod entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // There are no extra fields, so only the base living-entity data is saved and loaded.
        super.m_7378_(tag);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
    }

    // -------------------------------------------------------------------------
    // LivingEntity boilerplate — pure object, no equipment, not pickable, pushable or collidable
    // -------------------------------------------------------------------------
    @Override public boolean m_6087_()  { return false; }  // not pickable
    @Override public boolean m_6094_()    { return false; }  // not pushable
    /**
     * The main arm is fixed to right. The equipment methods below report empty slots and ignore
     * any item set on them.
     */
    @Override public HumanoidArm m_5737_(){ return HumanoidArm.RIGHT; }
    @Override public Iterable<ItemStack> m_6168_() { return Collections.emptyList(); }
    @Override public ItemStack m_6844_(EquipmentSlot slot) { return ItemStack.f_41583_; }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {}
    /**
     * It is not collidable, so other entities pass through it.
     */
    @Override public boolean m_5829_() { return false; }
}
