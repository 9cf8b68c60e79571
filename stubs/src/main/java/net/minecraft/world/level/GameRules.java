// Stand-in for net.minecraft.world.level.GameRules: only what the mod uses.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
   /**
    * The only rule here, mobGriefing, defaults to true as in Minecraft.
    */
   public static final Key f_46132_ = new Key("mobGriefing", true);

   private final Map<Key, Boolean> values = new HashMap<>();

   public boolean m_46207_(Key key) {
      return values.getOrDefault(key, key.defaultValue);
   }

   public void set(Key key, boolean value) {
      values.put(key, value);
   }

   public static final class Key {
      private final String id;
      private final boolean defaultValue;

      private Key(String id, boolean defaultValue) {
         this.id = id;
         this.defaultValue = defaultValue;
      }

      @Override
      public String toString() {
         return id;
      }
   }
}
