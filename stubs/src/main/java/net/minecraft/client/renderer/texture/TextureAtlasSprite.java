// Stand-in for net.minecraft.client.renderer.texture.TextureAtlasSprite: only what the mod uses.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
   private final TextureAtlas atlas;

   public TextureAtlasSprite(TextureAtlas atlas) {
      this.atlas = atlas;
   }

   public TextureAtlas m_118414_() {
      return atlas;
   }
}
