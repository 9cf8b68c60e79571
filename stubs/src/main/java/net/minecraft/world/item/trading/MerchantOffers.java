// Stand-in for net.minecraft.world.item.trading.MerchantOffers: only what the mod uses.
package net.minecraft.world.item.trading;

public class MerchantOffers extends java.util.ArrayList<MerchantOffer> {
}
