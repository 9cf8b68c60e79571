// Stand-in for net.minecraft.world.item.DiggerItem: only what the mod uses.
package net.minecraft.world.item;

public class DiggerItem extends TieredItem {
   public DiggerItem(Tier tier, Item.Properties properties) {
      super(tier, properties);
   }
}
