// Stand-in for net.minecraft.world.entity.player.Inventory: only what the mod uses.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Equal stacks are filled from slot 0, and the offhand is never used; the game tries the selected
 * slot and the offhand first, and in creative mode it empties the stack and returns true.
 */
public class Inventory implements Container {
   public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
   public final NonNullList<ItemStack> armor = NonNullList.m_122780_(4, ItemStack.f_41583_);
   public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
   public int f_35977_;
   private final List<NonNullList<ItemStack>> compartments = List.of(this.f_35974_, this.armor, this.f_35976_);

   public int m_6643_() {
      return this.f_35974_.size() + this.armor.size() + this.f_35976_.size();
   }

   public ItemStack m_8020_(int slot) {
      for (NonNullList<ItemStack> list : this.compartments) {
         if (slot < list.size()) {
            return list.get(slot);
         }
         slot -= list.size();
      }
      return ItemStack.f_41583_;
   }

   public void m_6836_(int slot, ItemStack stack) {
      for (NonNullList<ItemStack> list : this.compartments) {
         if (slot < list.size()) {
            list.set(slot, stack);
            return;
         }
         slot -= list.size();
      }
   }

   // The client reads the same slots in this one process: there is nothing to send.
   public void m_6596_() {
   }

   // Adds as much of the stack as fits (first onto equal stacks, then into empty slots); the stack keeps the rest.
   public boolean m_36054_(ItemStack stack) {
      if (stack.m_41619_()) {
         return false;
      }
      int before = stack.m_41613_();
      for (int i = 0; i < this.f_35974_.size() && !stack.m_41619_(); i++) {
         ItemStack slot = this.f_35974_.get(i);
         if (!slot.m_41619_() && ItemStack.m_150942_(slot, stack)) {
            int moved = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
            if (moved > 0) {
               slot.m_41769_(moved);
               stack.m_41774_(moved);
            }
         }
      }
      for (int i = 0; i < this.f_35974_.size() && !stack.m_41619_(); i++) {
         if (this.f_35974_.get(i).m_41619_()) {
            this.f_35974_.set(i, stack.m_41620_(Math.min(stack.m_41613_(), stack.m_41741_())));
         }
      }
      return stack.m_41613_() < before;
   }
}
