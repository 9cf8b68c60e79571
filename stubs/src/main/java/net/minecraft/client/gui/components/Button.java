// Stand-in for net.minecraft.client.gui.components.Button: only what the mod uses.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
   private final OnPress onPress;

   public Button(int x, int y, int width, int height, Component message, OnPress onPress) {
      super(x, y, width, height, message);
      this.onPress = onPress;
   }

   public void onPress() {
      onPress.onPress(this);
   }

   @Override
   protected void onClick(double mouseX, double mouseY) {
      onPress();
   }

   public interface OnPress {
      void onPress(Button button);
   }
}
