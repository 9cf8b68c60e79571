// Stand-in for net.minecraft.world.entity.ai.goal.RandomLookAroundGoal: only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
   private final Mob mob;

   public RandomLookAroundGoal(Mob mob) {
      this.mob = mob;
   }

   @Override
   public boolean m_8036_() {
      return mob.m_217043_().m_188501_() < 0.02F;
   }
}
