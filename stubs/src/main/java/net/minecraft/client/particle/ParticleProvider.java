// Stand-in for net.minecraft.client.particle.ParticleProvider: only what the mod uses.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public interface ParticleProvider<T extends ParticleOptions> {
}
