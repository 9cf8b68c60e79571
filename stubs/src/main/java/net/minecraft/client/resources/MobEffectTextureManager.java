// Stand-in for net.minecraft.client.resources.MobEffectTextureManager: only what the mod uses.
package net.minecraft.client.resources;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;

public class MobEffectTextureManager {
   private final TextureAtlas atlas = new TextureAtlas(ResourceLocation.m_214293_("minecraft", "textures/atlas/mob_effects.png"));

   /**
    * A new sprite on the shared atlas each call here, not the effect's own icon as in the game.
    */
   public TextureAtlasSprite m_118732_(MobEffect effect) {
      return new TextureAtlasSprite(atlas);
   }
}
