// Stand-in for net.minecraftforge.common.capabilities.CapabilityManager: only what the mod uses.
package net.minecraftforge.common.capabilities;

import java.util.HashMap;
import java.util.Map;

public class CapabilityManager {
   private static final Map<String, Capability<?>> PROVIDERS = new HashMap<>();

   public static <T> Capability<T> get(CapabilityToken<T> type) {
      return get(type.getType());
   }

   @SuppressWarnings("unchecked")
   static synchronized <T> Capability<T> get(String name) {
      return (Capability<T>) PROVIDERS.computeIfAbsent(name, Capability::new);
   }
}
