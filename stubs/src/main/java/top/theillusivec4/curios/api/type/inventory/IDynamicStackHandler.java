// Stand-in for top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler: only what the mod uses.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.item.ItemStack;

public interface IDynamicStackHandler {
   int getSlots();

   ItemStack getStackInSlot(int slot);

   void setStackInSlot(int slot, ItemStack stack);
}
