// Stand-in for net.minecraft.client.renderer.texture.OverlayTexture: only what the mod uses.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
   // Packed overlay coordinates are not drawn, so "no overlay" is just an id.
   public static final int f_118083_ = 0;
}
