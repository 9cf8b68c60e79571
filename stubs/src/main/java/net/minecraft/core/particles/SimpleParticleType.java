// Stand-in for net.minecraft.core.particles.SimpleParticleType: only what the mod uses.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
   public SimpleParticleType(boolean overrideLimiter) {
      super(overrideLimiter);
   }
}
