// Stand-in for net.minecraft.client.renderer.entity.EntityRenderer: only what the mod uses.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
   protected float f_114477_;

   protected EntityRenderer(EntityRendererProvider.Context context) {
   }

   public abstract ResourceLocation m_5478_(T entity);

   /**
    * Always false in this stub, so no entity counts as in view; the game tests the entity's
    * bounding box against the frustum.
    */
   public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) {
      return false;
   }

   public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
   }
}
