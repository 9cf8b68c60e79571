// Stand-in for net.minecraft.world.entity.projectile.Projectile: only what the mod uses.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

// Owner kept by UUID with a cached entity. This base does not move; subclasses do.
public abstract class Projectile extends Entity {
   @Nullable
   private UUID ownerUUID;
   @Nullable
   private Entity cachedOwner;
   private boolean leftOwner;

   protected Projectile(EntityType<? extends Projectile> type, Level level) {
      super(type, level);
   }

   public void m_5602_(@Nullable Entity owner) {
      if (owner != null) {
         ownerUUID = owner.m_20148_();
         cachedOwner = owner;
      }
   }

   @Nullable
   public Entity m_37282_() {
      if (cachedOwner != null && !cachedOwner.m_213877_())
         return cachedOwner;
      if (ownerUUID != null && f_19853_ instanceof ServerLevel level) {
         cachedOwner = level.m_8791_(ownerUUID);
         return cachedOwner;
      }
      return null;
   }

   @Override
   public void m_8119_() {
      if (!leftOwner)
         leftOwner = clearOfOwner();
      super.m_8119_();
   }

   // True once the projectile's box no longer touches its owner's.
   private boolean clearOfOwner() {
      Entity owner = m_37282_();
      // Only the owner's box, grown by 1, is tested against the projectile's current box; the game
      // grows the projectile's box along its motion and also counts anything riding with the
      // owner.
      return owner == null || !owner.m_20191_().m_82400_(1.0D).m_82381_(m_20191_());
   }

   protected boolean m_5603_(Entity entity) {
      if (entity.m_5833_() || !entity.m_6084_() || !entity.m_6087_())
         return false;
      return leftOwner || entity != m_37282_();
   }

   // Aims along the vector at the given speed, spread by the inaccuracy.
   public void m_6686_(double x, double y, double z, float speed, float inaccuracy) {
      Vec3 dir = new Vec3(x, y, z).m_82541_().m_82520_(spread(inaccuracy), spread(inaccuracy), spread(inaccuracy)).m_82490_(speed);
      m_20256_(dir);
      double horizontal = Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_);
      m_146922_((float) Math.toDegrees(Math.atan2(dir.f_82479_, dir.f_82481_)));
      m_146926_((float) Math.toDegrees(Math.atan2(dir.f_82480_, horizontal)));
      f_19859_ = m_146908_();
      f_19860_ = m_146909_();
   }

   private double spread(float inaccuracy) {
      return (f_19796_.m_188500_() - f_19796_.m_188500_()) * 0.0075D * inaccuracy;
   }

   // Shoots along the shooter's look angles, carrying the shooter's own motion.
   public void m_37251_(Entity shooter, float xRot, float yRot, float zOffset, float speed, float inaccuracy) {
      double pitch = Math.toRadians(xRot + zOffset), yaw = Math.toRadians(yRot);
      double x = -Math.sin(yaw) * Math.cos(Math.toRadians(xRot));
      double y = -Math.sin(pitch);
      double z = Math.cos(yaw) * Math.cos(Math.toRadians(xRot));
      m_6686_(x, y, z, speed, inaccuracy);
      Vec3 carried = shooter.m_20184_();
      m_20256_(m_20184_().m_82520_(carried.f_82479_, shooter.m_20096_() ? 0.0D : carried.f_82480_, carried.f_82481_));
   }

   protected void m_6532_(HitResult result) {
      if (result.m_6662_() == HitResult.Type.ENTITY)
         m_5790_((EntityHitResult) result);
      else if (result.m_6662_() == HitResult.Type.BLOCK)
         m_8060_((BlockHitResult) result);
   }

   protected void m_5790_(EntityHitResult result) {
   }

   /**
    * Empty here; the game's version tells the struck block that the projectile hit it.
    */
   protected void m_8060_(BlockHitResult result) {
   }

   @Override
   protected void m_7380_(CompoundTag tag) {
      if (ownerUUID != null)
         tag.m_128362_("Owner", ownerUUID);
      tag.m_128379_("LeftOwner", leftOwner);
   }

   @Override
   protected void m_7378_(CompoundTag tag) {
      if (tag.m_128403_("Owner")) {
         ownerUUID = tag.m_128342_("Owner");
         cachedOwner = null;
      }
      leftOwner = tag.m_128471_("LeftOwner");
   }
}
