// Stand-in for net.minecraft.world.entity.ai.goal.GoalSelector: only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

// Runs goals by priority (a lower number first) each server tick of its mob.
public class GoalSelector {
   private final List<Entry> goals = new ArrayList<>();

   public void m_25352_(int priority, Goal goal) {
      goals.add(new Entry(priority, goal));
      goals.sort(Comparator.comparingInt(e -> e.priority));
   }

   // Internal: running goals that may no longer go on stop; then each idle goal that can be used
   // starts, unless a running goal of a lower or equal number holds one of its flags (running
   // goals of a higher number holding them are stopped for it); then the running goals tick.
   public void tick() {
      for (Entry e : goals) {
         if (e.running && !e.goal.m_8045_())
            e.stop();
      }
      for (Entry e : goals) {
         if (e.running || goals.stream().anyMatch(o -> o.running && o.priority <= e.priority && shares(o, e)) || !e.goal.m_8036_())
            continue;
         for (Entry o : goals) {
            if (o.running && shares(o, e))
               o.stop();
         }
         e.running = true;
         e.goal.m_8056_();
      }
      for (Entry e : goals) {
         if (e.running)
            e.goal.m_8037_();
      }
   }

   private static boolean shares(Entry a, Entry b) {
      return a.goal.getFlags().stream().anyMatch(b.goal.getFlags()::contains);
   }

   private static final class Entry {
      private final int priority;
      private final Goal goal;
      private boolean running;

      private Entry(int priority, Goal goal) {
         this.priority = priority;
         this.goal = goal;
      }

      private void stop() {
         running = false;
         goal.m_8041_();
      }
   }
}
