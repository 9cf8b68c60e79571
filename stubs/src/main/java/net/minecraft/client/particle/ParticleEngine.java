// Stand-in for net.minecraft.client.particle.ParticleEngine: only what the mod uses.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public class ParticleEngine {

   // Makes a type's provider from the sprites loaded for that type.
   @FunctionalInterface
   public interface SpriteParticleRegistration<T extends ParticleOptions> {
      ParticleProvider<T> create(SpriteSet sprites);
   }
}
