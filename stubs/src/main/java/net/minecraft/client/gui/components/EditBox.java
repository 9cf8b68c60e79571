// Stand-in for net.minecraft.client.gui.components.EditBox: only what the mod uses.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
   private String value = "";
   private int maxLength = 32;

   public EditBox(Font font, int x, int y, int width, int height, Component message) {
      super(x, y, width, height, message);
   }

   public void m_94199_(int length) {
      maxLength = length;
      if (value.length() > length) {
         setValue(value.substring(0, length));
      }
   }

   public String m_94155_() {
      return value;
   }

   // Internal: types text at the end, as far as the length limit allows.
   public void insertText(String text) {
      int room = maxLength - value.length();
      if (room > 0) {
         setValue(value + text.substring(0, Math.min(room, text.length())));
      }
   }

   /**
    * This only truncates to the limit, whereas Minecraft's setValue also applies the box's filter
    * and tells its responder.
    */
   private void setValue(String text) {
      value = text.length() > maxLength ? text.substring(0, maxLength) : text;
   }

   @Override
   protected void onClick(double mouseX, double mouseY) {
      setFocused(true);
   }
}
