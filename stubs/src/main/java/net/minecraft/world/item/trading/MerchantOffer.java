// Stand-in for net.minecraft.world.item.trading.MerchantOffer: only what the mod uses.
package net.minecraft.world.item.trading;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// Keeps its cost, result and uses; the price stays fixed and trades give no experience here.
public class MerchantOffer {
   private final ItemStack costA;
   private final ItemStack result;
   private final int maxUses;
   private int uses;

   public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
      this.costA = costA;
      this.result = result;
      this.maxUses = maxUses;
   }

   // Internal: what the trading screen shows, "cost -> result".
   public String label() {
      return costA + " -> " + result;
   }

   // Internal: the trade made from the player's inventory. While the offer has uses left and the
   // main inventory holds the cost, the cost is taken and a copy of the result given (dropped at
   // the player's feet when it does not fit).
   public boolean take(Player player) {
      Inventory inventory = player.m_150109_();
      int held = 0;
      for (ItemStack stack : inventory.f_35974_)
         if (stack.m_150930_(costA.m_41720_()))
            held += stack.m_41613_();
      if (uses >= maxUses || held < costA.m_41613_())
         return false;
      int owed = costA.m_41613_();
      for (ItemStack stack : inventory.f_35974_) {
         if (owed > 0 && stack.m_150930_(costA.m_41720_())) {
            int taken = Math.min(owed, stack.m_41613_());
            stack.m_41774_(taken);
            owed -= taken;
         }
      }
      ItemStack given = result.m_41777_();
      inventory.m_36054_(given);
      if (!given.m_41619_())
         player.m_36176_(given, false);
      uses++;
      return true;
   }
}
