// Stand-in for net.minecraft.client.Options: only what the mod uses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import org.lwjgl.glfw.GLFW;

public class Options {
   private static final String MOVEMENT = "key.categories.movement";
   private static final String GAMEPLAY = "key.categories.gameplay";

   public boolean f_92062_;
   public final KeyMapping f_92096_ = new KeyMapping("key.attack", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT, GAMEPLAY);
   public final KeyMapping f_92089_ = new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, MOVEMENT);
   // Internal: every mapping shown in the controls list, the mod's ones added by RegisterKeyMappingsEvent.
   public final List<KeyMapping> keyMappings = new ArrayList<>();
   /**
    * Always first person here, while the real options let the player cycle the camera type.
    */
   private CameraType cameraType = CameraType.FIRST_PERSON;

   /**
    * The real options take the client and an options file and load saved bindings; here each key
    * keeps its default.
    */
   public Options() {
      keyMappings.add(f_92096_);
      keyMappings.add(new KeyMapping("key.use", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, GAMEPLAY));
      keyMappings.add(new KeyMapping("key.forward", GLFW.GLFW_KEY_W, MOVEMENT));
      keyMappings.add(new KeyMapping("key.left", GLFW.GLFW_KEY_A, MOVEMENT));
      keyMappings.add(new KeyMapping("key.back", GLFW.GLFW_KEY_S, MOVEMENT));
      keyMappings.add(new KeyMapping("key.right", GLFW.GLFW_KEY_D, MOVEMENT));
      keyMappings.add(f_92089_);
      keyMappings.add(new KeyMapping("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, MOVEMENT));
      keyMappings.add(new KeyMapping("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL, MOVEMENT));
      keyMappings.add(new KeyMapping("key.inventory", GLFW.GLFW_KEY_E, "key.categories.inventory"));
   }

   public CameraType m_92176_() {
      return cameraType;
   }
}
