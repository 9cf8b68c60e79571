// Stand-in for net.minecraft.network.chat.Component: only what the mod uses.
package net.minecraft.network.chat;

public interface Component {
   String getString();

   static MutableComponent m_237113_(String text) {
      return new MutableComponent(text, null);
   }

   static MutableComponent m_237119_() {
      return new MutableComponent("", null);
   }

   static MutableComponent translatable(String key, Object... args) {
      return new MutableComponent(key, args);
   }
}
