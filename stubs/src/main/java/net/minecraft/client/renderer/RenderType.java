// Stand-in for net.minecraft.client.renderer.RenderType: only what the mod uses.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

// Render types only name how a buffer would be drawn; nothing is drawn here.
public class RenderType {
   private static final RenderType LIGHTNING = new RenderType();

   public static RenderType m_110502_() {
      return LIGHTNING;
   }

   public static RenderType m_110473_(ResourceLocation texture) {
      return new RenderType();
   }

   public static RenderType m_234338_(ResourceLocation texture) {
      return new RenderType();
   }

   public static RenderType m_110458_(ResourceLocation texture) {
      return new RenderType();
   }
}
