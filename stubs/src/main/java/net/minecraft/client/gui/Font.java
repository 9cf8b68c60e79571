// Stand-in for net.minecraft.client.gui.Font: only what the mod uses.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;

// Text is not drawn; widths count every visible character as one fixed-width glyph.
public class Font {
   private static final int GLYPH_WIDTH = 6;

   public final int f_92710_ = 9;

   public int m_92895_(String text) {
      return visibleLength(text) * GLYPH_WIDTH;
   }

   public String m_92834_(String text, int width) {
      int visible = 0;
      int end = 0;
      while (end < text.length()) {
         if (text.charAt(end) == '\u00a7' && end + 1 < text.length()) {
            end += 2;
            continue;
         }
         if ((visible + 1) * GLYPH_WIDTH > width) {
            break;
         }
         visible++;
         end++;
      }
      return text.substring(0, end);
   }

   /**
    * These draw calls return nothing here, while the real ones return the x position after the
    * text.
    */
   public void m_92750_(PoseStack poseStack, String text, float x, float y, int color) {
   }

   public void m_92883_(PoseStack poseStack, String text, float x, float y, int color) {
   }

   public void m_92889_(PoseStack poseStack, Component text, float x, float y, int color) {
   }

   public void m_92857_(Component text, int x, int y, int lineWidth, int color) {
   }

   // Section-sign formatting codes take no room.
   private static int visibleLength(String text) {
      int length = 0;
      for (int i = 0; i < text.length(); i++) {
         if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) {
            i++;
         } else {
            length++;
         }
      }
      return length;
   }
}
