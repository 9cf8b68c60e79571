// Stand-in for com.mojang.blaze3d.platform.InputConstants: only what the mod uses.
package com.mojang.blaze3d.platform;

import net.minecraft.client.KeyMapping;

public class InputConstants {

   // Physical key state: a key counts as down while a mapping bound to it is held.
   public static boolean m_84830_(long window, int key) {
      return KeyMapping.isKeyCodeDown(key);
   }

   public enum Type {
      KEYSYM,
      SCANCODE,
      MOUSE
   }

   public static final class Key {
      private final Type type;
      private final int value;

      public Key(Type type, int value) {
         this.type = type;
         this.value = value;
      }

      public Type m_84868_() {
         return type;
      }

      public int m_84873_() {
         return value;
      }
   }
}
