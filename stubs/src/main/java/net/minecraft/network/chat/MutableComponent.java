// Stand-in for net.minecraft.network.chat.MutableComponent: only what the mod uses.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
   private final String text;
   private final Object[] args;
   private final List<Component> siblings = new ArrayList<>();
   private Style style = Style.f_131099_;

   // args == null: literal text; otherwise text is a translation key
   MutableComponent(String text, Object[] args) {
      this.text = text;
      this.args = args;
   }

   /**
    * Unlike the game, which looks a translation key up in its language table, this prints the key
    * with its arguments appended, e.g. key with args a and b gives key[a, b].
    */
   public String getString() {
      StringBuilder sb = new StringBuilder(text);
      if (args != null && args.length > 0) {
         sb.append('[');
         for (int i = 0; i < args.length; i++) {
            if (i > 0) sb.append(", ");
            sb.append(args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]));
         }
         sb.append(']');
      }
      for (Component sibling : siblings) sb.append(sibling.getString());
      return sb.toString();
   }

   public MutableComponent m_7220_(Component sibling) {
      siblings.add(sibling);
      return this;
   }

   public MutableComponent m_130948_(Style style) {
      this.style = style;
      return this;
   }

   public MutableComponent m_130940_(ChatFormatting format) {
      style = style.applyFormat(format);
      return this;
   }

   public MutableComponent m_130944_(ChatFormatting... formats) {
      for (ChatFormatting format : formats) style = style.applyFormat(format);
      return this;
   }

   public String toString() {
      return getString();
   }
}
