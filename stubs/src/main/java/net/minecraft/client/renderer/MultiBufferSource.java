// Stand-in for net.minecraft.client.renderer.MultiBufferSource: only what the mod uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {

   VertexConsumer m_6299_(RenderType renderType);

   /**
    * One builder serves every render type; batches are never drawn.
    */
   class BufferSource implements MultiBufferSource {
      private final BufferBuilder builder = new BufferBuilder();

      @Override
      public VertexConsumer m_6299_(RenderType renderType) {
         return builder;
      }

      public void m_109912_(RenderType renderType) {
      }
   }
}
