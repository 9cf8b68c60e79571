// Stand-in for net.minecraft.client.KeyMapping: only what the mod uses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import org.lwjgl.glfw.GLFW;

public class KeyMapping {
   private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

   private final InputConstants.Key key;
   private boolean isDown;
   private int clickCount;

   public KeyMapping(String name, int keyCode, String category) {
      this(name, InputConstants.Type.KEYSYM, keyCode, category);
   }

   public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
      this.key = new InputConstants.Key(type, keyCode);
      ALL.put(name, this);
   }

   public boolean m_90857_() {
      return isDown;
   }

   public boolean m_90859_() {
      if (clickCount == 0) {
         return false;
      }
      clickCount--;
      return true;
   }

   public InputConstants.Key getKey() {
      return key;
   }

   // Internal: press or release this mapping's key; a press counts one click and, like the
   // keyboard handler, each change posts InputEvent.Key.
   public void setDown(boolean down) {
      if (down == isDown) {
         return;
      }
      isDown = down;
      if (down) {
         clickCount++;
      }
      MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key.m_84873_(), 0, down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE, 0));
   }

   // Internal: the mapping registered under that name, or null.
   public static KeyMapping byName(String name) {
      return ALL.get(name);
   }

   // Internal: whether a held mapping is bound to that key code.
   public static boolean isKeyCodeDown(int keyCode) {
      for (KeyMapping mapping : ALL.values()) {
         if (mapping.isDown && mapping.key.m_84873_() == keyCode) {
            return true;
         }
      }
      return false;
   }
}
