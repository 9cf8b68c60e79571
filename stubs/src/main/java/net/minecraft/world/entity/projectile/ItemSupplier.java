// Stand-in for net.minecraft.world.entity.projectile.ItemSupplier: only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.item.ItemStack;

public interface ItemSupplier {
   ItemStack getItem();
}
