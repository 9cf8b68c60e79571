// Stand-in for net.minecraft.world.item.crafting.Ingredient: only what the mod uses.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.List;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class Ingredient {
   private Ingredient(List<Item> items) {
   }

   // of: any of the given items
   public static Ingredient m_43929_(ItemLike... items) {
      return new Ingredient(Arrays.stream(items).map(ItemLike::m_5456_).toList());
   }
}
