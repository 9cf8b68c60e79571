// Stand-in for net.minecraft.world.entity.ai.goal.Goal: only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

// A mob's selectors start, tick and stop their goals (see GoalSelector).
public abstract class Goal {
   private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

   public abstract boolean m_8036_();

   public boolean m_8045_() {
      return m_8036_();
   }

   public void m_8056_() {
   }

   public void m_8037_() {
   }

   public void m_8041_() {
   }

   public void m_7021_(EnumSet<Flag> flags) {
      this.flags.clear();
      this.flags.addAll(flags);
   }

   // Internal: the controls (moving, looking, ...) this goal takes while it runs.
   public EnumSet<Flag> getFlags() {
      return flags;
   }

   public enum Flag {
      MOVE,
      LOOK,
      JUMP,
      TARGET
   }
}
