// Stand-in for net.minecraft.ChatFormatting: only what the mod uses.
package net.minecraft;

/**
 * Codes 0 to 3, f, k, m, n and r are absent here, unlike the real enum.
 */
public enum ChatFormatting {
   DARK_RED('4', 0xAA0000),
   DARK_PURPLE('5', 0xAA00AA),
   GOLD('6', 0xFFAA00),
   GRAY('7', 0xAAAAAA),
   DARK_GRAY('8', 0x555555),
   BLUE('9', 0x5555FF),
   GREEN('a', 0x55FF55),
   AQUA('b', 0x55FFFF),
   RED('c', 0xFF5555),
   LIGHT_PURPLE('d', 0xFF55FF),
   YELLOW('e', 0xFFFF55),
   BOLD('l', null),
   ITALIC('o', null);

   private final char code;
   private final Integer color;

   ChatFormatting(char code, Integer color) {
      this.code = code;
      this.color = color;
   }

   public Integer getColor() {
      return color;
   }

   public String toString() {
      return "\u00a7" + code;
   }
}
