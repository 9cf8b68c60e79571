// Stand-in for net.minecraft.stats.ServerStatsCounter: a player's stat values.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

public class ServerStatsCounter {
   private final Map<Stat<?>, Integer> values = new HashMap<>();

   public int m_13015_(Stat<?> stat) {
      return this.values.getOrDefault(stat, 0);
   }

   public void increment(Stat<?> stat, int amount) {
      // Integer::sum wraps around past Integer.MAX_VALUE. Vanilla caps the total at that value
      // instead.
      this.values.merge(stat, amount, Integer::sum);
   }
}
