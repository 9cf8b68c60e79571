// Stand-in for net.minecraft.world.entity.ai.goal.FloatGoal: only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
   private final Mob mob;

   public FloatGoal(Mob mob) {
      this.mob = mob;
   }

   // The stand-in world has no liquids, so there is never anything to float in.
   @Override
   public boolean m_8036_() {
      return false;
   }
}
