// Stand-in for net.minecraft.world.inventory.CraftingContainer: only what the mod uses.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

// A crafting grid of width x height slots, row by row; no menu is attached.
public class CraftingContainer implements Container {
   private final NonNullList<ItemStack> items;
   private final int width;
   private final int height;

   public CraftingContainer(int width, int height) {
      this.items = NonNullList.m_122780_(width * height, ItemStack.f_41583_);
      this.width = width;
      this.height = height;
   }

   public int m_39347_() {
      return width;
   }

   public int m_39346_() {
      return height;
   }

   @Override
   public int m_6643_() {
      return items.size();
   }

   @Override
   public ItemStack m_8020_(int slot) {
      return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_;
   }

   @Override
   public void m_6836_(int slot, ItemStack stack) {
      items.set(slot, stack);
   }
}
