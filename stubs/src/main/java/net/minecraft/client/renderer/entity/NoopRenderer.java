// Stand-in for net.minecraft.client.renderer.entity.NoopRenderer: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class NoopRenderer<T extends Entity> extends EntityRenderer<T> {

   public NoopRenderer(EntityRendererProvider.Context context) {
      super(context);
   }

   @Override
   public ResourceLocation m_5478_(T entity) {
      return TextureAtlas.f_118259_;
   }
}
