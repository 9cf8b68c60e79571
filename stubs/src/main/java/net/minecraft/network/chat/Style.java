// Stand-in for net.minecraft.network.chat.Style: only what the mod uses.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Style {
   public static final Style f_131099_ = new Style(null, false, false);
   private final TextColor color;
   private final boolean bold;
   private final boolean italic;

   private Style(TextColor color, boolean bold, boolean italic) {
      this.color = color;
      this.bold = bold;
      this.italic = italic;
   }

   public Style m_131148_(TextColor color) {
      return new Style(color, bold, italic);
   }

   public Style applyFormat(ChatFormatting format) {
      if (format == ChatFormatting.BOLD) return new Style(color, true, italic);
      if (format == ChatFormatting.ITALIC) return new Style(color, bold, true);
      return new Style(TextColor.m_131266_(format.getColor()), bold, italic);
   }

   public TextColor getColor() {
      return color;
   }
}
