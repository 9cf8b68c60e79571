// Stand-in for com.mojang.blaze3d.vertex.VertexFormat: only what the mod uses.
package com.mojang.blaze3d.vertex;

public class VertexFormat {

   public enum Mode {
      TRIANGLE_STRIP,
      TRIANGLE_FAN
   }
}
