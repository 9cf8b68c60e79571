// Stand-in for Curios' curios inventory of one living entity: one stacks handler per slot type. A
// player's is attached to him as a capability, so it is saved and loaded with him.
package top.theillusivec4.curios.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class CurioInventory implements ICuriosItemHandler, ICapabilitySerializable<CompoundTag> {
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

   // The stand-in finds inventories by entity (CuriosHelper), not through a capability token.
   @Override
   public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
      return LazyOptional.empty();
   }

   // Each slot type's filled slots, by index.
   @Override
   public CompoundTag serializeNBT() {
      CompoundTag all = new CompoundTag();
      curios.forEach((id, handler) -> {
         ListTag filled = new ListTag();
         IDynamicStackHandler stacks = handler.getStacks();
         for (int i = 0; i < stacks.getSlots(); i++) {
            if (!stacks.getStackInSlot(i).m_41619_()) {
               CompoundTag one = stacks.getStackInSlot(i).m_41739_(new CompoundTag());
               one.m_128405_("Slot", i);
               filled.add(one);
            }
         }
         all.m_128365_(id, filled);
      });
      return all;
   }

   @Override
   public void deserializeNBT(CompoundTag all) {
      curios.forEach((id, handler) -> {
         ListTag filled = all.m_128437_(id, 10);
         IDynamicStackHandler stacks = handler.getStacks();
         for (int i = 0; i < filled.size(); i++) {
            int slot = filled.m_128728_(i).m_128451_("Slot");
            // A saved stack is skipped if its slot is past this size, and so is any saved type
            // this inventory lacks, since only its own types are read; Curios instead keeps such
            // stacks aside and returns them to the player.
            if (slot < stacks.getSlots()) {
               stacks.setStackInSlot(slot, ItemStack.m_41712_(filled.m_128728_(i)));
            }
         }
      });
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
