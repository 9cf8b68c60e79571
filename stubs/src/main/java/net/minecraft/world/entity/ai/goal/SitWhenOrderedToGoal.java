// Stand-in for net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal: only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.TamableAnimal;

public class SitWhenOrderedToGoal extends Goal {
   private final TamableAnimal mob;

   public SitWhenOrderedToGoal(TamableAnimal mob) {
      this.mob = mob;
      m_7021_(EnumSet.of(Flag.JUMP, Flag.MOVE));
   }

   @Override
   public boolean m_8036_() {
      return mob.m_21824_() && mob.m_21827_() && mob.m_20096_();
   }

   @Override
   public boolean m_8045_() {
      return mob.m_21827_();
   }

   // Holds the mob's moves while it sits: it stops walking and takes the sitting pose.
   @Override
   public void m_8056_() {
      mob.m_21573_().m_26573_();
      mob.m_21837_(true);
   }

   @Override
   public void m_8041_() {
      mob.m_21837_(false);
   }
}
