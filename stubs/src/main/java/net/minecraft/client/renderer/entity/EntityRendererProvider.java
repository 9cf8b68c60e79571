// Stand-in for net.minecraft.client.renderer.entity.EntityRendererProvider: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {

   EntityRenderer<T> m_174009_(Context context);

   class Context {
      /**
       * Each context builds its own here; the game's contexts share one item-in-hand renderer
       * handed in.
       */
      private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();

      public ModelPart m_174023_(ModelLayerLocation layer) {
         return Minecraft.m_91087_().m_167973_().m_171103_(layer);
      }

      public ItemInHandRenderer m_234598_() {
         return itemInHandRenderer;
      }
   }
}
