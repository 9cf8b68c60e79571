// Stand-in for net.minecraft.world.item.BowItem: only what the mod uses.
package net.minecraft.world.item;

public class BowItem extends ProjectileWeaponItem {
   public BowItem(Item.Properties properties) {
      super(properties);
   }
}
