// Stand-in for net.minecraft.client.gui.components.AbstractWidget: only what the mod uses.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget extends GuiComponent {
   public int f_93620_;
   public int f_93621_;
   protected int width;
   protected int height;
   public boolean active = true;
   public boolean visible = true;
   private final Component message;
   private boolean focused;

   public AbstractWidget(int x, int y, int width, int height, Component message) {
      this.f_93620_ = x;
      this.f_93621_ = y;
      this.width = width;
      this.height = height;
      this.message = message;
   }

   // There is no mouse, so a widget counts as hovered only while focused.
   public boolean m_198029_() {
      return focused;
   }

   /**
    * Draws nothing here, unlike the real widget.
    */
   public void m_6303_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
   }

   public boolean m_6375_(double mouseX, double mouseY, int button) {
      boolean inside = mouseX >= f_93620_ && mouseY >= f_93621_ && mouseX < f_93620_ + width && mouseY < f_93621_ + height;
      if (!active || !visible || button != 0 || !inside) {
         return false;
      }
      // No click sound plays here, unlike the real widget.
      onClick(mouseX, mouseY);
      return true;
   }

   protected void onClick(double mouseX, double mouseY) {
   }

   public Component getMessage() {
      return message;
   }

   public int getWidth() {
      return width;
   }

   public int getHeight() {
      return height;
   }

   public boolean isFocused() {
      return focused;
   }

   public void setFocused(boolean focused) {
      this.focused = focused;
   }
}
