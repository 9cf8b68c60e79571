// Stand-in for com.mojang.blaze3d.vertex.DefaultVertexFormat: only what the mod uses.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
   public static final VertexFormat f_85815_ = new VertexFormat();
}
