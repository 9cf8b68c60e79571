// Stand-in for top.theillusivec4.curios.api.CuriosApi: only what the mod uses.
package top.theillusivec4.curios.api;

import java.util.Collection;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.util.ICuriosHelper;
import top.theillusivec4.curios.common.CuriosHelper;

public class CuriosApi {
   private static final CuriosHelper HELPER = new CuriosHelper();

   public static ICuriosHelper getCuriosHelper() {
      return HELPER;
   }

   // Stand-in entry: the launcher hands over the IMC SlotTypeMessages sent to "curios".
   public static void registerSlotTypes(Collection<SlotTypeMessage> messages) {
      HELPER.registerSlotTypes(messages);
   }

   // Stand-in entry: puts the stack into the first free slot of that type if it is valid there.
   public static boolean equip(LivingEntity entity, String slotId, ItemStack stack) {
      return HELPER.equip(entity, slotId, stack);
   }

   // Stand-in entry: the client mirror takes copies of the server player's curios.
   public static void copyInto(LivingEntity from, LivingEntity to) {
      HELPER.copyInto(from, to);
   }
}
