// Stand-in for net.minecraft.network.chat.TextColor: only what the mod uses.
package net.minecraft.network.chat;

public class TextColor {
   private final int value;

   private TextColor(int value) {
      this.value = value;
   }

   public static TextColor m_131266_(int rgb) {
      return new TextColor(rgb & 0xFFFFFF);
   }

   public int getValue() {
      return value;
   }

   public boolean equals(Object o) {
      return o instanceof TextColor other && value == other.value;
   }

   public int hashCode() {
      return value;
   }

   public String toString() {
      // Always hex here, while the game prints a color made from a named format by its name.
      return String.format("#%06X", value);
   }
}
