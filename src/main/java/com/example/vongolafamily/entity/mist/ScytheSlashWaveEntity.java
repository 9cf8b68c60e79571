/*
 * Drives a forward-flying slash projectile. The shooter constructor aims it along the shooter's
 * look vector. Each tick it raycasts one step ahead against block colliders and either stops at a
 * block or moves straight there. The client draws a crescent of dust across its path. The server
 * damages and knocks back living entities near its box, skipping the owner and anything already in
 * piercedEntities, and removes the wave after six distinct hits, a block hit or MAX_LIFESPAN
 * ticks. Ticks and damage are saved to the tag, but the pierced set is not, so earlier victims can
 * be hit again after a reload.
 */
package com.example.vongolafamily.entity.mist;

import com.mojang.math.Vector3f;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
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

/**
 * A violet arc of mist energy that sweeps forward and damages every living entity it passes through.
 */
public class ScytheSlashWaveEntity extends Projectile implements IAnimatable {

   private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

   public static final DustParticleOptions MIST_INDIGO_DUST = new DustParticleOptions(new Vector3f(0.48F, 0.10F, 0.82F), 1.5F);
   public static final DustParticleOptions MIST_VIOLET_DUST = new DustParticleOptions(new Vector3f(0.78F, 0.28F, 1.0F), 1.6F);

   /**
    * At the launch speed of 1.65 blocks per tick, 18 ticks cover about 29.7 blocks before the
    * server removes the wave.
    */
   public static final int MAX_LIFESPAN = 18;
   private int ticksInAir = 0;
   /**
    * Default for the level-only constructor; the shooter constructor and a loaded tag overwrite
    * it.
    */
   private float slashDamage = 20.0F;

   /** Entities already hit so they are not damaged twice. */
   private final Set<UUID> piercedEntities = new HashSet<>();

   public ScytheSlashWaveEntity(EntityType<? extends ScytheSlashWaveEntity> type, Level level) {
      super(type, level);
      this.f_19794_ = true;
   }

   public ScytheSlashWaveEntity(EntityType<? extends ScytheSlashWaveEntity> type, Level level, LivingEntity shooter, float damage) {
      this(type, level);
      this.m_5602_(shooter);
      this.slashDamage = damage;
      this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.2, shooter.m_20189_());

      Vec3 look = shooter.m_20154_();
      double speed = 1.65D;
      this.m_20256_(look.m_82490_(speed));
      // Yaw is atan2(x, z) and pitch is atan2(y, horizontal length) of the look vector, in
      // degrees. Looking along +z gives yaw 0; looking along +x gives yaw 90; both have pitch 0.
      this.m_146922_((float)(Math.atan2(look.f_82479_, look.f_82481_) * (180D / Math.PI)));
      this.m_146926_((float)(Math.atan2(look.f_82480_, Math.hypot(look.f_82479_, look.f_82481_)) * (180D / Math.PI)));
   }

   @Override
   protected void m_8097_() {
   }

   @Override
   public void m_8119_() {
      super.m_8119_();
      this.ticksInAir++;

      Vec3 pos = this.m_20182_();
      Vec3 vel = this.m_20184_();
      // The next position is one step at the current velocity. This code adds no gravity or drag,
      // so the launch velocity carries through.
      Vec3 nextPos = pos.m_82549_(vel);

      Level level = this.f_19853_;
      // Casts a ray from the current to the next position against block collision shapes, ignoring
      // fluids. Any hit goes to the block-hit handler and ends the tick, so the wave never moves
      // into the block.
      BlockHitResult blockHit = level.m_45547_(new ClipContext(pos, nextPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
      if (blockHit.m_6662_() != HitResult.Type.MISS) {
         this.m_8060_(blockHit);
         return;
      }

      // The position is set directly with no collision movement, which is why the block check
      // above must run first.
      this.m_146884_(nextPos);

      if (level.f_46443_) {
         this.spawnCrescentTrailParticles();
      } else {
         ServerLevel serverLevel = (ServerLevel)level;
         // The wave's box is grown 1.6 horizontally and 0.8 vertically on each side, so it catches
         // entities well beside its exact path.
         AABB hitBox = this.m_20191_().m_82377_(1.6D, 0.8D, 1.6D);
         // The filter drops dead entities, the owner and anything already hit, so each entity is
         // damaged at most once per wave.
         List<LivingEntity> targets = level.m_6443_(LivingEntity.class, hitBox, entity -> {
            if (!entity.m_6084_()) return false;
            if (entity.equals(this.m_37282_())) return false;
            return !this.piercedEntities.contains(entity.m_20148_());
         });

         // With a living owner, the damage source is built from both the wave and its owner;
         // otherwise a fixed fallback source is used.
         DamageSource damageSource = this.m_37282_() instanceof LivingEntity owner
            ? DamageSource.m_19367_(this, owner)
            : DamageSource.f_19319_;

         for (LivingEntity target : targets) {
            target.m_6469_(damageSource, this.slashDamage);
            // Knockback follows the travel direction: unit velocity times 0.85, plus 0.25 upward.
            // For velocity (0, 0, 1.65) the target gains (0, 0.25, 0.85).
            Vec3 knockback = vel.m_82541_().m_82490_(0.85D).m_82520_(0.0D, 0.25D, 0.0D);
            target.m_20256_(target.m_20184_().m_82549_(knockback));
            target.f_19864_ = true;

            serverLevel.m_5594_(null, target.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.2F, 0.8F);
            serverLevel.m_5594_(null, target.m_20183_(), SoundEvents.f_12557_, SoundSource.PLAYERS, 0.9F, 1.4F);
            serverLevel.m_8767_(MIST_VIOLET_DUST, target.m_20185_(), target.m_20186_() + 0.8D, target.m_20189_(), 20, 0.4D, 0.4D, 0.4D, 0.05D);

            this.piercedEntities.add(target.m_20148_());
            // Pierce cap: the sixth distinct hit removes the wave and ends the tick, so any later
            // targets in the same list are not hit.
            if (this.piercedEntities.size() >= 6) {
               this.m_146870_();
               return;
            }
         }
      }

      // The lifespan check comes after the hit pass, so the wave still deals damage on its last
      // tick. Because ticksInAir was already incremented, removal comes on tick 18.
      if (!level.f_46443_ && this.ticksInAir >= MAX_LIFESPAN) {
         this.m_146870_();
      }
   }

   private void spawnCrescentTrailParticles() {
      Vec3 pos = this.m_20182_();
      Vec3 vel = this.m_20184_();
      // Places particles on a line through the wave at the negated yaw: i = −3..3 at 0.45 spacing,
      // reaching 1.35 either side of center. Violet dust at all seven points drifts back against
      // the motion. Indigo dust appears only where i is even (−2, 0, 2), since in Java −3 % 2 is
      // −1.
      double yaw = Math.toRadians(-this.m_146908_());
      for (int i = -3; i <= 3; i++) {
         double offset = i * 0.45D;
         double px = pos.f_82479_ + Math.cos(yaw) * offset;
         double pz = pos.f_82481_ + Math.sin(yaw) * offset;
         this.f_19853_.m_7106_(MIST_VIOLET_DUST, px, pos.f_82480_, pz, -vel.f_82479_ * 0.1D, 0.02D, -vel.f_82481_ * 0.1D);
         if (i % 2 == 0) {
            this.f_19853_.m_7106_(MIST_INDIGO_DUST, px, pos.f_82480_ + 0.1D, pz, 0.0D, 0.01D, 0.0D);
         }
      }
   }

   @Override
   protected void m_8060_(BlockHitResult hit) {
      // Server only: plays a sound and particles at the exact hit point, then removes the wave. On
      // the client a block hit just ends the tick without moving.
      if (!this.f_19853_.f_46443_) {
         ServerLevel serverLevel = (ServerLevel)this.f_19853_;
         Vec3 hitPos = hit.m_82450_();
         serverLevel.m_5594_(null, hit.m_82425_(), SoundEvents.f_11668_, SoundSource.PLAYERS, 0.8F, 1.4F);
         serverLevel.m_8767_(ParticleTypes.f_123766_, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_, 2, 0.2D, 0.2D, 0.2D, 0.0D);
         serverLevel.m_8767_(MIST_VIOLET_DUST, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_, 25, 0.5D, 0.5D, 0.5D, 0.08D);
         this.m_146870_();
      }
   }

   private <E extends IAnimatable> PlayState predicate(AnimationEvent<E> event) {
      event.getController().setAnimation(new AnimationBuilder()
         .addAnimation("animation.scythe_slash.fly", ILoopType.EDefaultLoopTypes.LOOP));
      return PlayState.CONTINUE;
   }

   @Override
   public void registerControllers(AnimationData data) {
      data.addAnimationController(new AnimationController<>(this, "controller", 0.0F, this::predicate));
   }

   @Override
   public AnimationFactory getFactory() {
      return this.factory;
   }

   @Override
   protected void m_7378_(CompoundTag tag) {
      super.m_7378_(tag);
      // Ticks and damage come back from the tag, but piercedEntities starts empty after a load.
      this.ticksInAir = tag.m_128451_("TicksInAir");
      this.slashDamage = tag.m_128457_("SlashDamage");
   }

   @Override
   protected void m_7380_(CompoundTag tag) {
      super.m_7380_(tag);
      tag.m_128405_("TicksInAir", this.ticksInAir);
      tag.m_128350_("SlashDamage", this.slashDamage);
   }

   @Override
   public Packet<?> m_5654_() {
      return NetworkHooks.getEntitySpawningPacket(this);
   }
}
