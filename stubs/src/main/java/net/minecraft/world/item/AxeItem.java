// Stand-in for net.minecraft.world.item.AxeItem: only what the mod uses.
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
   public AxeItem(Tier tier, Item.Properties properties) {
      super(tier, properties);
   }
}
