// Stand-in for net.minecraft.stats.Stat: only what the mod uses.
package net.minecraft.stats;

public class Stat<T> {
   private final StatType<T> type;
   private final T value;

   Stat(StatType<T> type, T value) {
      this.type = type;
      this.value = value;
   }

   public StatType<T> getType() {
      return this.type;
   }

   public T getValue() {
      return this.value;
   }

   @Override
   public String toString() {
      return this.type.getName() + ":" + this.value;
   }
}
