// Stand-in for net.minecraft.core.particles.ParticleOptions: only what the mod uses.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
