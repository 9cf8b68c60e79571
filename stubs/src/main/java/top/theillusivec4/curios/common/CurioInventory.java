// Stand-in for Curios' curios inventory of one living entity: one stacks handler per slot type.
package top.theillusivec4.curios.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class CurioInventory implements ICuriosItemHandler {
   private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

   // Adds the slot type if this inventory does not have it yet.
   void addSlotType(String identifier, int size) {
      curios.computeIfAbsent(identifier, id -> new StacksHandler(size));
   }

   @Override
   public Map<String, ICurioStacksHandler> getCurios() {
      return Collections.unmodifiableMap(curios);
   }

   @Override
   public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
      return Optional.ofNullable(curios.get(identifier));
   }

   private static class StacksHandler implements ICurioStacksHandler {
      private final Stacks stacks;

      StacksHandler(int size) {
         this.stacks = new Stacks(size);
      }

      @Override
      public IDynamicStackHandler getStacks() {
         return stacks;
      }
   }

   private static class Stacks implements IDynamicStackHandler {
      private final ItemStack[] stacks;

      Stacks(int size) {
         this.stacks = new ItemStack[size];
         Arrays.fill(stacks, ItemStack.f_41583_);
      }

      @Override
      public int getSlots() {
         return stacks.length;
      }

      @Override
      public ItemStack getStackInSlot(int slot) {
         return stacks[slot];
      }

      @Override
      public void setStackInSlot(int slot, ItemStack stack) {
         stacks[slot] = stack;
      }
   }
}
