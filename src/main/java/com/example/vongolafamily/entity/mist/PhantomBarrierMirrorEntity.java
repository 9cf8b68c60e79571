/*
 * Keeps a decorative mirror circling a player. Each tick update reads the owner UUID and mirror
 * index from synced entity data, places the mirror on a circle around the owner and spawns
 * client-side dust. Calling shatter flips a synced flag. That flag freezes the mirror, switches
 * the animation predicate to the one-shot shatter clip and lets the server remove it after a short
 * countdown. Calling dismiss instead removes it at once on the server. Owner, index and shatter
 * flag are saved to and restored from the entity tag, but the two tick counters are not.
 */
package com.example.vongolafamily.entity.mist;

import com.mojang.math.Vector3f;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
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
 * Cosmetic mirror that orbits its owner and shatters or fades when triggered.
 */
public class PhantomBarrierMirrorEntity extends Entity implements IAnimatable {
   /**
    * Synced values shared by server and client. Both sides read the owner and index to compute the
    * same orbit, and the client reads the shatter flag for its particles and animation.
    */
   private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID = SynchedEntityData.m_135353_(PhantomBarrierMirrorEntity.class, EntityDataSerializers.f_135041_);
   private static final EntityDataAccessor<Integer> MIRROR_INDEX = SynchedEntityData.m_135353_(PhantomBarrierMirrorEntity.class, EntityDataSerializers.f_135028_);
   private static final EntityDataAccessor<Boolean> SHATTERING = SynchedEntityData.m_135353_(PhantomBarrierMirrorEntity.class, EntityDataSerializers.f_135035_);

   private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

   public static final double ORBIT_RADIUS = 1.75D;
   public static final double ORBIT_SPEED = 0.055D;
   /**
    * Ticks between shatter() and server removal. shatterAge is incremented before the comparison,
    * so removal happens on the seventh tick after the flag is set.
    */
   private static final int SHATTER_LIFETIME = 7;
   private static final DustParticleOptions MIST_DUST = new DustParticleOptions(new Vector3f(0.48F, 0.10F, 0.82F), 1.25F);
   private static final DustParticleOptions GLASS_DUST = new DustParticleOptions(new Vector3f(0.72F, 0.62F, 1.0F), 0.9F);

   /**
    * Per-side tick counters that are never written to the tag. localAge drives the orbit angle and
    * bob, and shatterAge drives the removal countdown, so after a reload the orbit restarts at the
    * mirror's base angle.
    */
   private int localAge = 0;
   private int shatterAge = 0;

   public PhantomBarrierMirrorEntity(EntityType<? extends PhantomBarrierMirrorEntity> pEntityType, Level pLevel) {
      super(pEntityType, pLevel);
      this.f_19794_ = true;
      this.m_20242_(true);
   }

   public PhantomBarrierMirrorEntity(EntityType<? extends PhantomBarrierMirrorEntity> pEntityType, Level pLevel, Player owner, int mirrorIndex) {
      this(pEntityType, pLevel);
      this.setOwnerUUID(owner.m_20148_());
      this.setMirrorIndex(mirrorIndex);
      // Starts 1.10 above the owner's feet; the first tick moves it onto the orbit height of 0.65
      // plus bob.
      this.m_6034_(owner.m_20185_(), owner.m_20186_() + 1.10D, owner.m_20189_());
   }

   @Override
   protected void m_8097_() {
      // Defaults apply before any setter runs: no owner, index 0, not shattering. A mirror that
      // never receives an owner is removed by the server on its first tick.
      this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
      this.f_19804_.m_135372_(MIRROR_INDEX, 0);
      this.f_19804_.m_135372_(SHATTERING, false);
   }

   public Optional<UUID> getOwnerUUID() {
      return this.f_19804_.m_135370_(OWNER_UUID);
   }

   public void setOwnerUUID(UUID uuid) {
      this.f_19804_.m_135381_(OWNER_UUID, Optional.ofNullable(uuid));
   }

   public int getMirrorIndex() {
      return this.f_19804_.m_135370_(MIRROR_INDEX);
   }

   public void setMirrorIndex(int index) {
      this.f_19804_.m_135381_(MIRROR_INDEX, index);
   }

   public boolean isShattering() {
      return this.f_19804_.m_135370_(SHATTERING);
   }

   public void setShattering(boolean shattering) {
      this.f_19804_.m_135381_(SHATTERING, shattering);
   }

   /**
    * Looks the owner up among the level's players by UUID. A null result means either no owner is
    * set or no such player is in this level.
    */
   public Player getOwnerPlayer() {
      Optional<UUID> ownerUUID = this.getOwnerUUID();
      if (ownerUUID.isEmpty()) return null;
      return this.f_19853_.m_46003_(ownerUUID.get());
   }

   @Override
   public void m_8119_() {
      super.m_8119_();
      this.localAge++;

      // This branch returns before the orbit code, so a shattering mirror stops following its
      // owner and stays where it was when shatter() was called.
      if (this.isShattering()) {
         this.shatterAge++;
         this.m_20256_(Vec3.f_82478_);

         if (this.f_19853_.f_46443_) {
            // Client-only burst: mist dust on about three ticks in four and the second particle
            // type on a bit over half of them, each with a small random drift.
            if (this.f_19796_.m_188501_() < 0.75F) {
               this.f_19853_.m_7106_(MIST_DUST, this.m_20185_(), this.m_20186_() + 0.70D, this.m_20189_(), (this.f_19796_.m_188500_() - 0.5D) * 0.10D, this.f_19796_.m_188500_() * 0.08D, (this.f_19796_.m_188500_() - 0.5D) * 0.10D);
            }
            if (this.f_19796_.m_188501_() < 0.55F) {
               this.f_19853_.m_7106_(ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_() + 0.70D, this.m_20189_(), (this.f_19796_.m_188500_() - 0.5D) * 0.15D, this.f_19796_.m_188500_() * 0.12D, (this.f_19796_.m_188500_() - 0.5D) * 0.15D);
            }
         }

         // Only the server removes the entity; the client keeps counting but never discards it
         // itself.
         if (!this.f_19853_.f_46443_ && this.shatterAge >= SHATTER_LIFETIME) {
            this.m_146870_();
         }
         return;
      }

      Player owner = this.getOwnerPlayer();
      // If the owner is missing or fails either state check, the server removes the mirror; the
      // client just skips positioning for this tick.
      if (owner == null || !owner.m_6084_() || owner.m_213877_()) {
         if (!this.f_19853_.f_46443_) this.m_146870_();
         return;
      }

      // Indexes sit a third of a turn apart (0°, 120°, 240° for indexes 0–2) and advance 0.055 rad
      // per tick, one lap in about 114 ticks. Example: index 1 at age 0 gives angle 2.094, so x =
      // owner x − 0.875 and z = owner z + 1.516.
      double baseAngle = this.getMirrorIndex() * (Math.PI * 2.0D / 3.0D);
      double orbitAngle = baseAngle + this.localAge * ORBIT_SPEED;
      double x = owner.m_20185_() + Math.cos(orbitAngle) * ORBIT_RADIUS;
      double z = owner.m_20189_() + Math.sin(orbitAngle) * ORBIT_RADIUS;
      // Vertical bob of ±0.12 with a period of about 70 ticks. The 14-tick phase shift per index
      // (1.26 rad) keeps neighbouring mirrors from rising together.
      double bob = Math.sin((this.localAge + this.getMirrorIndex() * 14) * 0.09D) * 0.12D;
      double y = owner.m_20186_() + 0.65D + bob;
      this.m_6034_(x, y, z);
      // Orbit angle plus 90° faces the mirror along the circle's tangent; for the index 1 example
      // above that is 120 + 90 = 210°. Pitch is held flat.
      float yaw = (float) Math.toDegrees(orbitAngle) + 90.0F;
      this.m_146922_(yaw);
      this.m_146926_(0.0F);

      // Ambient client particles: mist dust on about one tick in five and the lighter glass dust
      // on about one in twelve, both rising slowly.
      if (this.f_19853_.f_46443_) {
         if (this.f_19796_.m_188501_() < 0.20F) this.f_19853_.m_7106_(MIST_DUST, this.m_20185_(), this.m_20186_() + 0.75D, this.m_20189_(), 0.0D, 0.012D, 0.0D);
         if (this.f_19796_.m_188501_() < 0.08F) this.f_19853_.m_7106_(GLASS_DUST, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 0.0D, 0.015D, 0.0D);
      }
   }

   /**
    * Starts the shatter animation; the server removes the mirror after SHATTER_LIFETIME ticks.
    */
   public void shatter() {
      // The guard keeps repeated calls from restarting the countdown or repeating the burst.
      if (this.isShattering()) return;
      this.setShattering(true);
      this.shatterAge = 0;
      // Burst particles are spawned only through the server level; on the client this call just
      // sets the flag and counter locally.
      if (!this.f_19853_.f_46443_ && this.f_19853_ instanceof ServerLevel serverLevel) {
         serverLevel.m_8767_(ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_() + 0.80D, this.m_20189_(), 18, 0.35D, 0.55D, 0.35D, 0.14D);
         serverLevel.m_8767_(MIST_DUST, this.m_20185_(), this.m_20186_() + 0.80D, this.m_20189_(), 22, 0.45D, 0.55D, 0.45D, 0.07D);
      }
   }

   /**
    * Removes the mirror quietly, without the shatter clip. It does nothing on the client, or while
    * a shatter is running, since that countdown removes the mirror anyway.
    */
   public void dismiss() {
      if (this.isShattering()) return;
      if (!this.f_19853_.f_46443_ && this.f_19853_ instanceof ServerLevel serverLevel) {
         serverLevel.m_8767_(MIST_DUST, this.m_20185_(), this.m_20186_() + 0.70D, this.m_20189_(), 8, 0.20D, 0.30D, 0.20D, 0.02D);
         this.m_146870_();
      }
   }

   @Override
   protected void m_7378_(CompoundTag tag) {
      // The owner is set only if the tag holds one. A mirror loaded mid-shatter runs a fresh
      // seven-tick countdown, because shatterAge is not stored.
      if (tag.m_128403_("Owner")) this.setOwnerUUID(tag.m_128342_("Owner"));
      this.setMirrorIndex(tag.m_128451_("MirrorIndex"));
      this.setShattering(tag.m_128471_("Shattering"));
   }

   @Override
   protected void m_7380_(CompoundTag tag) {
      this.getOwnerUUID().ifPresent(uuid -> tag.m_128362_("Owner", uuid));
      tag.m_128405_("MirrorIndex", this.getMirrorIndex());
      tag.m_128379_("Shattering", this.isShattering());
   }

   private <E extends IAnimatable> PlayState animationPredicate(AnimationEvent<E> event) {
      // Chooses the clip from the synced flag: shattering plays the shatter clip once, otherwise
      // the idle clip loops.
      if (this.isShattering()) {
         event.getController().setAnimation(new AnimationBuilder().addAnimation("animation.phantom_barrier_mirror.shatter", ILoopType.EDefaultLoopTypes.PLAY_ONCE));
      } else {
         event.getController().setAnimation(new AnimationBuilder().addAnimation("animation.phantom_barrier_mirror.idle", ILoopType.EDefaultLoopTypes.LOOP));
      }
      return PlayState.CONTINUE;
   }

   @Override
   public void registerControllers(AnimationData data) {
      // 2.0 is the transition length used when the predicate switches between idle and shatter.
      data.addAnimationController(new AnimationController(this, "mirror_controller", 2.0f, this::animationPredicate));
   }

   @Override
   public AnimationFactory getFactory() {
      return this.factory;
   }

   @Override
   public Packet<?> m_5654_() {
      // Returns Forge's spawn packet so clients can create this entity type.
      return NetworkHooks.getEntitySpawningPacket(this);
   }
}
