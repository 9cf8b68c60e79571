// Stand-in for net.minecraft.client.renderer.item.ItemProperties: only what the mod uses.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemProperties {
   private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new HashMap<>();

   public static void register(Item item, ResourceLocation name, ClampedItemPropertyFunction property) {
      PROPERTIES.computeIfAbsent(item, key -> new HashMap<>()).put(name, property);
   }

   // Internal: the property registered for that item under that name, or null.
   public static ClampedItemPropertyFunction getProperty(Item item, ResourceLocation name) {
      return PROPERTIES.getOrDefault(item, Map.of()).get(name);
   }
}
