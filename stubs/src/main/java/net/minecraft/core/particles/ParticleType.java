// Stand-in for net.minecraft.core.particles.ParticleType: only what the mod uses.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
   protected ParticleType(boolean overrideLimiter) {
   }
}
