// Stand-in for net.minecraft.world.entity.ai.goal.GoalSelector: only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;

// Holds goals with their priorities (lower runs first in the game); nothing runs them here.
public class GoalSelector {
   private final List<Entry> goals = new ArrayList<>();

   public void m_25352_(int priority, Goal goal) {
      goals.add(new Entry(priority, goal));
   }

   private record Entry(int priority, Goal goal) {
   }
}
