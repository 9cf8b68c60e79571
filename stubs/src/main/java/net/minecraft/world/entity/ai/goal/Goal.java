// Stand-in for net.minecraft.world.entity.ai.goal.Goal: only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

// Goals are kept by their mob's selectors; the stand-in does not run them.
public abstract class Goal {
   private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

   public abstract boolean m_8036_();

   public boolean m_8045_() {
      return m_8036_();
   }

   public void m_8037_() {
   }

   public void m_7021_(EnumSet<Flag> flags) {
      this.flags.clear();
      this.flags.addAll(flags);
   }

   public enum Flag {
      MOVE,
      LOOK,
      JUMP,
      TARGET
   }
}
