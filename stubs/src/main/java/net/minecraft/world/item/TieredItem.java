// Stand-in for net.minecraft.world.item.TieredItem: only what the mod uses.
package net.minecraft.world.item;

public class TieredItem extends Item {
   public TieredItem(Tier tier, Item.Properties properties) {
      super(properties.defaultDurability(tier.getUses()));
   }
}
