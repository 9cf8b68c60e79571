// Stand-in for net.minecraft.client.model.geom.PartPose: only what the mod uses.
package net.minecraft.client.model.geom;

// Offsets are only drawing data; the rotations are kept.
public class PartPose {
   public static final PartPose f_171404_ = m_171419_(0.0F, 0.0F, 0.0F);

   public final float xRot;
   public final float yRot;
   public final float zRot;

   private PartPose(float xRot, float yRot, float zRot) {
      this.xRot = xRot;
      this.yRot = yRot;
      this.zRot = zRot;
   }

   public static PartPose m_171419_(float x, float y, float z) {
      return m_171423_(x, y, z, 0.0F, 0.0F, 0.0F);
   }

   public static PartPose m_171423_(float x, float y, float z, float xRot, float yRot, float zRot) {
      return new PartPose(xRot, yRot, zRot);
   }
}
