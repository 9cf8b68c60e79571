// Stand-in for net.minecraft.world.item.CreativeModeTab: only what the mod uses.
package net.minecraft.world.item;

public abstract class CreativeModeTab {
   private final String label;

   public CreativeModeTab(String label) {
      this.label = label;
   }

   public String getLabel() {
      return label;
   }

   public abstract ItemStack m_6976_();
}
