// Stand-in for net.minecraft.client.renderer.texture.TextureAtlas: only what the mod uses.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
   public static final ResourceLocation f_118259_ = ResourceLocation.m_214293_("minecraft", "textures/atlas/blocks.png");

   private final ResourceLocation location;

   public TextureAtlas(ResourceLocation location) {
      this.location = location;
   }

   public ResourceLocation m_118330_() {
      return location;
   }
}
