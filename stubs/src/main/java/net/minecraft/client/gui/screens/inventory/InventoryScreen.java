// Stand-in for net.minecraft.client.gui.screens.inventory.InventoryScreen: only what the mod uses.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class InventoryScreen extends Screen {
   private static final int IMAGE_WIDTH = 176;
   private static final int IMAGE_HEIGHT = 166;

   public InventoryScreen(Player player) {
      super(Component.m_237113_("Inventory"));
   }

   /**
    * Draws nothing here, while the real method renders the entity.
    */
   public static void m_98850_(int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) {
   }

   public int getGuiLeft() {
      return (f_96543_ - IMAGE_WIDTH) / 2;
   }

   public int getGuiTop() {
      return (f_96544_ - IMAGE_HEIGHT) / 2;
   }

   @Override
   public boolean m_7043_() {
      return false;
   }
}
