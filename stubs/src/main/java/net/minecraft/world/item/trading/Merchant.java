// Stand-in for net.minecraft.world.item.trading.Merchant: only what the mod uses.
package net.minecraft.world.item.trading;

import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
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

   // The player becomes the trader and, when he is the client's player and there are offers, his
   // client opens the trading screen on them.
   default void m_45301_(Player player, Component title, int level) {
      m_7189_(player);
      Minecraft client = Minecraft.m_91087_();
      if (!m_6616_().isEmpty() && client.f_91074_ != null && client.f_91074_.m_20148_().equals(player.m_20148_()))
         client.m_91152_(new MerchantScreen(this, player, title));
   }
}
