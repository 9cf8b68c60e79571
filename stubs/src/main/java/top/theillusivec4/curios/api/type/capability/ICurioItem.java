// Stand-in for top.theillusivec4.curios.api.type.capability.ICurioItem: only what the mod uses.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurioItem {
   default boolean canEquip(SlotContext slotContext, ItemStack stack) {
      return true;
   }

   default boolean canUnequip(SlotContext slotContext, ItemStack stack) {
      return true;
   }

   default void onEquip(SlotContext slotContext, ItemStack prevStack, ItemStack stack) {
   }

   // What happens to the stack when its wearer dies: dropped with the other death drops by default.
   default ICurio.DropRule getDropRule(SlotContext slotContext, DamageSource source, int lootingLevel, boolean recentlyHit, ItemStack stack) {
      return ICurio.DropRule.DEFAULT;
   }
}
