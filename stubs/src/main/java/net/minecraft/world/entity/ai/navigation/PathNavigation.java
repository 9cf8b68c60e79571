// Stand-in for net.minecraft.world.entity.ai.navigation.PathNavigation: walks straight toward the ordered entity.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
   protected final Mob mob;
   private Entity destination;
   private double speedModifier;

   public PathNavigation(Mob mob) {
      this.mob = mob;
   }

   public boolean m_5624_(Entity entity, double speed) {
      destination = entity;
      speedModifier = speed;
      return true;
   }

   public void m_26573_() {
      destination = null;
   }

   // Internal, each server tick of the mob: it turns toward the destination and, on the ground (or
   // flying), steps toward it at its movement speed times the order's modifier; the order is done
   // once their boxes meet, or when the destination is gone.
   public void tick() {
      if (destination == null)
         return;
      double dx = destination.m_20185_() - mob.m_20185_(), dz = destination.m_20189_() - mob.m_20189_();
      double distance = Math.sqrt(dx * dx + dz * dz);
      if (!destination.m_6084_() || destination.f_19853_ != mob.f_19853_ || distance <= (mob.m_20205_() + destination.m_20205_()) / 2.0D) {
         destination = null;
         return;
      }
      float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
      mob.m_146922_(yaw);
      mob.m_5618_(yaw);
      if (!mob.m_20096_() && !mob.m_20068_())
         return;
      double speed = Math.min(distance, mob.m_21133_(Attributes.f_22279_) * speedModifier);
      Vec3 motion = mob.m_20184_();
      mob.m_20334_(dx / distance * speed, motion.f_82480_, dz / distance * speed);
   }
}
