// Stand-in for net.minecraftforge.common.capabilities.CapabilityToken: only what the mod uses.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

// Made as an anonymous subclass, new CapabilityToken<Foo>(){}, so that Foo can be read back.
public abstract class CapabilityToken<T> {
   protected final String getType() {
      Type arg = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
      if (arg instanceof ParameterizedType pt) {
         arg = pt.getRawType();
      }
      return arg.getTypeName();
   }
}
