// Stand-in for net.minecraft.client.gui.screens.inventory.MerchantScreen: the trading screen a merchant opens.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;

// One button per offer, labelled "cost -> result". A press makes the trade on the server, as the
// game's trade packet would, for the trader who opened the screen while he still trades with the
// merchant; the merchant is told of each trade made.
public class MerchantScreen extends Screen {
   private final Merchant merchant;
   private final Player trader;

   public MerchantScreen(Merchant merchant, Player trader, Component title) {
      super(title);
      this.merchant = merchant;
      this.trader = trader;
   }

   @Override
   protected void m_7856_() {
      for (int i = 0; i < merchant.m_6616_().size(); i++) {
         MerchantOffer offer = merchant.m_6616_().get(i);
         m_142416_(new Button(5, 20 + 22 * i, 160, 20, Component.m_237113_(offer.label()), button -> {
            if (merchant.m_7962_() == trader && offer.take(trader))
               merchant.m_6996_(offer);
         }));
      }
   }

   @Override
   public boolean m_7043_() {
      return false;
   }
}
