// Stand-in for net.minecraft.world.item.ItemCooldowns: only what the mod uses.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

// Per-item cooldowns counted in the owner's ticks; the player calls tick() once per game tick.
public class ItemCooldowns {
   private record Cooldown(int start, int end) {
   }

   private final Map<Item, Cooldown> cooldowns = new HashMap<>();
   private int tickCount;

   public boolean m_41519_(Item item) {
      return getCooldownPercent(item, 0.0F) > 0.0F;
   }

   public float getCooldownPercent(Item item, float partialTicks) {
      Cooldown cooldown = cooldowns.get(item);
      if (cooldown == null || cooldown.end <= cooldown.start) {
         return 0.0F;
      }
      float left = cooldown.end - (tickCount + partialTicks);
      return Math.max(0.0F, Math.min(1.0F, left / (cooldown.end - cooldown.start)));
   }

   public void m_41524_(Item item, int ticks) {
      cooldowns.put(item, new Cooldown(tickCount, tickCount + ticks));
   }

   public void m_41527_(Item item) {
      cooldowns.remove(item);
   }

   public void tick() {
      tickCount++;
      cooldowns.values().removeIf(cooldown -> cooldown.end <= tickCount);
   }
}
