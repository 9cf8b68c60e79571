// Stand-in for net.minecraft.advancements.AdvancementProgress: whether one player completed one advancement.
package net.minecraft.advancements;

public class AdvancementProgress {
   private boolean done;

   public boolean m_8193_() {
      return this.done;
   }

   public boolean grant() {
      boolean was = this.done;
      this.done = true;
      return !was;
   }
}
