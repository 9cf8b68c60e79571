// Stand-in for net.minecraft.core.Holder: only what the mod uses.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

public interface Holder<T> {
   T value();

   boolean m_203656_(TagKey<T> tag);

   // A holder outside any registry: it belongs to no tag.
   static <T> Holder<T> direct(T value) {
      return new Holder<>() {
         public T value() {
            return value;
         }

         public boolean m_203656_(TagKey<T> tag) {
            return false;
         }
      };
   }
}
