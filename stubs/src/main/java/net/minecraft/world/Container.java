// Stand-in for net.minecraft.world.Container: only what the mod uses.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
   int m_6643_();

   ItemStack m_8020_(int slot);

   void m_6836_(int slot, ItemStack stack);
}
