// Stand-in for net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal: only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.TamableAnimal;

public class SitWhenOrderedToGoal extends Goal {
   private final TamableAnimal mob;

   public SitWhenOrderedToGoal(TamableAnimal mob) {
      this.mob = mob;
   }

   @Override
   public boolean m_8036_() {
      return mob.m_21824_() && mob.m_21827_() && mob.m_20096_();
   }
}
