// Stand-in for net.minecraft.client.particle.ParticleRenderType: only what the mod uses.
package net.minecraft.client.particle;

public interface ParticleRenderType {
   ParticleRenderType f_107431_ = new ParticleRenderType() {
   };
}
