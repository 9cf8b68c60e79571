// Stand-in for net.minecraft.world.entity.ai.goal.RandomStrollGoal: only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
   protected final PathfinderMob mob;
   protected final double speedModifier;

   public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
      this.mob = mob;
      this.speedModifier = speedModifier;
   }

   // About once every 120 ticks while nothing rides it.
   @Override
   public boolean m_8036_() {
      return !mob.m_20160_() && mob.m_217043_().m_188503_(120) == 0;
   }
}
