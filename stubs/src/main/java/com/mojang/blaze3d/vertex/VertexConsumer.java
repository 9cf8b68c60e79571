// Stand-in for com.mojang.blaze3d.vertex.VertexConsumer: only what the mod uses.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Matrix3f;
import com.mojang.math.Matrix4f;

// Vertices are not drawn: every call is accepted and ignored.
public interface VertexConsumer {

   default VertexConsumer m_85982_(Matrix4f matrix, float x, float y, float z) {
      return this;
   }

   default VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
      return this;
   }

   default VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
      return this;
   }

   default VertexConsumer m_7421_(float u, float v) {
      return this;
   }

   default VertexConsumer m_86008_(int overlay) {
      return this;
   }

   default VertexConsumer m_85969_(int light) {
      return this;
   }

   default VertexConsumer m_85977_(Matrix3f normal, float x, float y, float z) {
      return this;
   }

   default void m_5752_() {
   }
}
