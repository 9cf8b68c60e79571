// Stand-in for net.minecraft.world.item.CreativeModeTab: only what the mod uses.
package net.minecraft.world.item;

public abstract class CreativeModeTab {
   public CreativeModeTab(String label) {
   }

   public abstract ItemStack m_6976_();
}
