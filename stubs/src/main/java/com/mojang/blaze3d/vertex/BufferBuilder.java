// Stand-in for com.mojang.blaze3d.vertex.BufferBuilder: only what the mod uses.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {

   public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
   }
}
