/*
 * Shows a short-lived strike effect as a living entity placed at a given position and angle. Every
 * tick it is held still; the client shows particles for its first six ticks and the server removes
 * it once lifeTicks reaches seven. Its collision and interaction queries return fixed values, its
 * hurt override refuses damage, two hooks taking other entities do nothing, and it reports no
 * equipment. The tick count is saved to the tag, so a reloaded slash keeps only its remaining
 * time.
 */
package com.example.vongolafamily.entity.mist;

import com.mojang.math.Vector3f;

import java.util.Collections;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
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

public class PhantomSlashEntity extends LivingEntity implements IAnimatable {
   /**
    * Compared against lifeTicks after it is incremented: particles show on ticks 1–6 and the
    * server removes the entity on tick 7.
    */
   public static final int LIFESPAN_TICKS = 7;
   private static final DustParticleOptions MIST_DUST = new DustParticleOptions(new Vector3f(0.72F, 0.18F, 1.0F), 1.25F);
   private final AnimationFactory factory = GeckoLibUtil.createFactory(this);
   private int lifeTicks = 0;

   public PhantomSlashEntity(EntityType<? extends PhantomSlashEntity> pEntityType, Level pLevel) {
      super(pEntityType, pLevel);
      this.f_19794_ = true;
      this.m_20331_(true);
      this.m_20242_(true);
   }

   public PhantomSlashEntity(EntityType<? extends PhantomSlashEntity> pEntityType, Level pLevel, double x, double y, double z, float yRot, float xRot) {
      this(pEntityType, pLevel);
      this.m_6034_(x, y, z);
      this.m_146922_(yRot);
      this.m_146926_(xRot);
      // The same angles also go into two further rotation fields, so every rotation value agrees
      // from the first tick.
      this.f_19859_ = yRot;
      this.f_19860_ = xRot;
   }

   /**
    * Attribute set for this type: the living-entity base with two values replaced by 1.0 and 0.0.
    */
   public static AttributeSupplier.Builder createAttributes() {
      return LivingEntity.m_21183_()
         .m_22268_(Attributes.f_22276_, 1.0D)
         .m_22268_(Attributes.f_22279_, 0.0D);
   }

   @Override
   public void m_8119_() {
      super.m_8119_();
      // Velocity is cleared every tick, so the slash stays where it was placed whatever the parent
      // update or other entities applied.
      this.m_20334_(0.0D, 0.0D, 0.0D);
      this.lifeTicks++;

      // The client keeps its own lifeTicks count, so its particles follow its local count.
      if (this.f_19853_.f_46443_ && this.lifeTicks <= 6) {
         this.f_19853_.m_7106_(ParticleTypes.f_123789_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0D, 0.01D, 0.0D);
         this.f_19853_.m_7106_(MIST_DUST, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0D, 0.015D, 0.0D);
      }

      // Only the server discards; a count restored from the tag also counts toward this limit.
      if (!this.f_19853_.f_46443_ && this.lifeTicks >= LIFESPAN_TICKS) {
         this.m_146870_();
      }
   }

   @Override
   public boolean m_6097_() {
      return false;
   }

   @Override
   public boolean m_7313_(Entity entity) {
      return true;
   }

   /**
    * Returning false rejects every damage source, so the slash is not hurt through this path
    * before its lifespan ends.
    */
   @Override
   public boolean m_6469_(DamageSource source, float amount) {
      return false;
   }

   @Override
   public boolean m_5829_() {
      return false;
   }

   @Override
   public boolean m_6094_() {
      return false;
   }

   @Override
   protected void m_7324_(Entity entity) {
   }

   @Override
   protected void m_6138_() {
   }

   @Override
   public boolean m_6072_() {
      return false;
   }

   @Override
   public boolean m_6087_() {
      return false;
   }

   @Override
   protected float m_6431_(Pose pose, EntityDimensions dimensions) {
      return 0.0F;
   }

   @Override
   public HumanoidArm m_5737_() {
      return HumanoidArm.RIGHT;
   }

   @Override
   public Iterable<ItemStack> m_6168_() {
      return Collections.emptyList();
   }

   /**
    * Every slot reports the same constant stack and the setter below ignores its input, so the
    * slash never holds items.
    */
   @Override
   public ItemStack m_6844_(EquipmentSlot slot) {
      return ItemStack.f_41583_;
   }

   @Override
   public void m_8061_(EquipmentSlot slot, ItemStack stack) {
   }

   private <E extends IAnimatable> PlayState animationPredicate(AnimationEvent<E> event) {
      event.getController().setAnimation(new AnimationBuilder()
         .addAnimation("animation.phantom_slash.strike", ILoopType.EDefaultLoopTypes.PLAY_ONCE));
      return PlayState.CONTINUE;
   }

   @Override
   public void registerControllers(AnimationData data) {
      // Zero transition length, so the one-shot strike clip starts immediately on spawn.
      data.addAnimationController(new AnimationController<>(this, "phantom_slash_controller", 0.0F, this::animationPredicate));
   }

   @Override
   public AnimationFactory getFactory() {
      return this.factory;
   }

   @Override
   public void m_7378_(CompoundTag tag) {
      super.m_7378_(tag);
      // Restoring the count lets a reloaded slash expire on schedule instead of living another
      // seven ticks.
      this.lifeTicks = tag.m_128451_("LifeTicks");
   }

   @Override
   public void m_7380_(CompoundTag tag) {
      super.m_7380_(tag);
      tag.m_128405_("LifeTicks", this.lifeTicks);
   }

   @Override
   public Packet<?> m_5654_() {
      return NetworkHooks.getEntitySpawningPacket(this);
   }
}
