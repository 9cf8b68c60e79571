// Stand-in for net.minecraft.client.renderer.entity.ItemRenderer: only what the mod uses.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemStack;

// Items are not drawn.
public class ItemRenderer {

   /**
    * Ignores isItem and glint; when glint is true, the game lays a glint buffer over this one.
    */
   public static VertexConsumer m_115222_(MultiBufferSource buffer, RenderType renderType, boolean isItem, boolean glint) {
      return buffer.m_6299_(renderType);
   }

   public void m_115189_(BakedModel model, ItemStack stack, int packedLight, int packedOverlay, PoseStack poseStack, VertexConsumer buffer) {
   }

   public void m_174269_(ItemStack stack, net.minecraft.client.renderer.block.model.ItemTransforms.TransformType transformType, int packedLight, int packedOverlay, PoseStack poseStack, MultiBufferSource buffer, int seed) {
   }

   public void m_115203_(ItemStack stack, int x, int y) {
   }

   public void m_115169_(Font font, ItemStack stack, int x, int y) {
   }
}
