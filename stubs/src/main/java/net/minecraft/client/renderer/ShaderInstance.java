// Stand-in for net.minecraft.client.renderer.ShaderInstance: only what the mod uses.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
