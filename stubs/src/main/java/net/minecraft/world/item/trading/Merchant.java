// Stand-in for net.minecraft.world.item.trading.Merchant: only what the mod uses.
package net.minecraft.world.item.trading;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Merchant {
   void m_7189_(@Nullable Player player);

   @Nullable
   Player m_7962_();

   MerchantOffers m_6616_();

   void m_6255_(MerchantOffers offers);

   void m_6996_(MerchantOffer offer);

   void m_7713_(ItemStack stack);

   int m_7809_();

   void m_6621_(int xp);

   boolean m_7826_();

   boolean m_7862_();

   SoundEvent m_7596_();

   boolean m_183595_();

   // The trading screen is GUI: opening it only leaves the player set as the trader.
   default void m_45301_(Player player, Component title, int level) {
      m_7189_(player);
   }
}
