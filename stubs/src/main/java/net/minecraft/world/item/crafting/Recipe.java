// Stand-in for net.minecraft.world.item.crafting.Recipe: only what the mod uses.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {
   boolean matches(C container, Level level);

   ItemStack assemble(C container);

   boolean m_8004_(int width, int height);

   ItemStack m_8043_();

   default NonNullList<ItemStack> getRemainingItems(C container) {
      NonNullList<ItemStack> remaining = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
      for (int slot = 0; slot < remaining.size(); slot++) {
         ItemStack stack = container.m_8020_(slot);
         if (stack.hasCraftingRemainingItem()) {
            remaining.set(slot, stack.getCraftingRemainingItem());
         }
      }
      return remaining;
   }

   ResourceLocation m_6423_();

   RecipeSerializer<?> m_7707_();

   RecipeType<?> m_6671_();
}
