// Stand-in for net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal: only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
   public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
      super(mob, speedModifier);
   }
}
