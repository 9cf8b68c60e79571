// Stand-in for net.minecraft.client.renderer.item.ItemProperties: only what the mod uses.
package net.minecraft.client.renderer.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemProperties {
   // Nothing renders items here, so the property is not kept.
   public static void register(Item item, ResourceLocation name, ClampedItemPropertyFunction property) {
   }
}
