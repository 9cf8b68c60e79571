// Stand-in for net.minecraft.client.model.geom.ModelPart: only what the mod uses.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Map;
import java.util.NoSuchElementException;

// Holds the part tree and its rotations; drawing does nothing.
public final class ModelPart {
   public float f_104203_;
   public float f_104204_;
   public float f_104205_;
   public boolean f_104207_ = true;
   private final Map<String, ModelPart> children;

   public ModelPart(Map<String, ModelPart> children) {
      this.children = children;
   }

   public ModelPart m_171324_(String name) {
      ModelPart child = children.get(name);
      if (child == null) {
         throw new NoSuchElementException("Can't find part " + name);
      }
      return child;
   }

   /**
    * Copies rotations only; the game's also copies the part's position.
    */
   public void m_104315_(ModelPart other) {
      f_104203_ = other.f_104203_;
      f_104204_ = other.f_104204_;
      f_104205_ = other.f_104205_;
   }

   /**
    * Leaves the pose stack unchanged; the game's applies the part's transform.
    */
   public void m_104299_(PoseStack poseStack) {
   }

   public void m_104301_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
   }

   public void m_104306_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
   }
}
