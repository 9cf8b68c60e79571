// Stand-in for net.minecraft.world.item.crafting.RecipeType: only what the mod uses.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
   RecipeType<CraftingRecipe> f_44107_ = new RecipeType<>() {
      @Override
      public String toString() {
         return "crafting";
      }
   };
}
