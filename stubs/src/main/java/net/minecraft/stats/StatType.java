// Stand-in for net.minecraft.stats.StatType: one Stat per value, so a stat reads back what was awarded to it.
package net.minecraft.stats;

import java.util.IdentityHashMap;
import java.util.HashMap;
import java.util.Map;

public class StatType<T> {
   private final String name;
   private final Map<T, Stat<T>> stats;

   StatType(String name, boolean byIdentity) {
      this.name = name;
      this.stats = byIdentity ? new IdentityHashMap<>() : new HashMap<>();
   }

   public String getName() {
      return this.name;
   }

   public Stat<T> m_12902_(T value) {
      return this.stats.computeIfAbsent(value, v -> new Stat<>(this, v));
   }
}
