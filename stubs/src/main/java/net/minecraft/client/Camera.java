// Stand-in for net.minecraft.client.Camera: only what the mod uses.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {

   // The camera sits at the camera entity's eyes.
   public Vec3 m_90583_() {
      Entity entity = Minecraft.m_91087_().m_91288_();
      return entity == null ? Vec3.f_82478_ : entity.m_20299_(1.0F);
   }
}
