// Stand-in for net.minecraft.world.entity.ai.navigation.PathNavigation: walks straight toward the ordered entity.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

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
      mob.f_20902_ = 0.0F;
   }

   // Internal, each server tick of the mob: it turns toward the destination and walks by its forward
   // input, as a player by his keys, at its movement speed times the order's modifier, so the motion
   // a hit or push gave it still carries it; the order is done once their boxes meet, or when the
   // destination is gone.
   public void tick() {
      if (destination == null)
         return;
      double dx = destination.m_20185_() - mob.m_20185_(), dz = destination.m_20189_() - mob.m_20189_();
      double distance = Math.sqrt(dx * dx + dz * dz);
      if (!destination.m_6084_() || destination.f_19853_ != mob.f_19853_ || distance <= (mob.m_20205_() + destination.m_20205_()) / 2.0D) {
         m_26573_();
         return;
      }
      float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
      mob.m_146922_(yaw);
      mob.m_5618_(yaw);
      float speed = (float) (mob.m_21133_(Attributes.f_22279_) * speedModifier);
      mob.m_7910_(speed);
      mob.f_20902_ = speed;
   }
}
