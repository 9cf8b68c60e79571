// Stand-in for net.minecraft.client.model.geom.builders.CubeListBuilder: only what the mod uses.
package net.minecraft.client.model.geom.builders;

// Cubes are only drawing data, so the builder accepts them and keeps nothing.
public class CubeListBuilder {

   public static CubeListBuilder m_171558_() {
      return new CubeListBuilder();
   }

   public CubeListBuilder m_171514_(int u, int v) {
      return this;
   }

   public CubeListBuilder m_171480_() {
      return this;
   }

   public CubeListBuilder m_171555_(boolean mirror) {
      return this;
   }

   public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
      return this;
   }

   public CubeListBuilder m_171488_(float x, float y, float z, float width, float height, float depth, CubeDeformation deformation) {
      return this;
   }
}
