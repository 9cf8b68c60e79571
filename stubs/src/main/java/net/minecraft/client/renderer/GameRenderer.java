// Stand-in for net.minecraft.client.renderer.GameRenderer: only what the mod uses.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
   private final Camera mainCamera = new Camera();

   // No shaders exist: nothing is drawn.
   public static ShaderInstance m_172811_() {
      return null;
   }

   public static ShaderInstance m_172817_() {
      return null;
   }

   public Camera m_109153_() {
      return mainCamera;
   }
}
