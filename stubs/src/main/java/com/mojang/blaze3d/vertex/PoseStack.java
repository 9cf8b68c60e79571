// Stand-in for com.mojang.blaze3d.vertex.PoseStack: only what the mod uses.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Matrix3f;
import com.mojang.math.Matrix4f;
import com.mojang.math.Quaternion;

// Nothing is drawn, so transforms are not applied; only the push/pop depth is kept.
public class PoseStack {
   private final Pose pose = new Pose(new Matrix4f(), new Matrix3f());
   private int depth;

   public void m_85836_() {
      depth++;
   }

   public void m_85849_() {
      if (depth == 0) {
         throw new IllegalStateException("PoseStack popped more than pushed");
      }
      depth--;
   }

   public Pose m_85850_() {
      return pose;
   }

   public void m_85837_(double x, double y, double z) {
   }

   public void m_85841_(float x, float y, float z) {
   }

   public void m_85845_(Quaternion rotation) {
   }

   public static final class Pose {
      private final Matrix4f pose;
      private final Matrix3f normal;

      Pose(Matrix4f pose, Matrix3f normal) {
         this.pose = pose;
         this.normal = normal;
      }

      public Matrix4f m_85861_() {
         return pose;
      }

      public Matrix3f m_85864_() {
         return normal;
      }
   }
}
