// Stand-in for net.minecraft.core.particles.DustParticleOptions: only what the mod uses.
package net.minecraft.core.particles;

import com.mojang.math.Vector3f;

public class DustParticleOptions implements ParticleOptions {
   private final Vector3f color;

   public DustParticleOptions(Vector3f color, float scale) {
      this.color = color;
   }

   public Vector3f getColor() {
      return color;
   }
}
