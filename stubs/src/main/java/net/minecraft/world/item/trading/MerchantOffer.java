// Stand-in for net.minecraft.world.item.trading.MerchantOffer: only what the mod uses.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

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

   public ItemStack getCostA() {
      return costA;
   }

   public ItemStack getResult() {
      return result;
   }

   public int getUses() {
      return uses;
   }

   public int getMaxUses() {
      return maxUses;
   }

   public void increaseUses() {
      uses++;
   }
}
