// Stand-in for net.minecraft.client.particle.SpriteSet: only what the mod uses.
package net.minecraft.client.particle;

public interface SpriteSet {
}
