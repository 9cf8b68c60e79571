// Stand-in for net.minecraft.world.item.CrossbowItem: only what the mod uses.
package net.minecraft.world.item;

public class CrossbowItem extends ProjectileWeaponItem {
   public CrossbowItem(Item.Properties properties) {
      super(properties);
   }
}
