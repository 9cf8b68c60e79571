// Stand-in for net.minecraft.core.Holder: only what the mod uses.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

public interface Holder<T> {
   T value();

   boolean m_203656_(TagKey<T> tag);
}
