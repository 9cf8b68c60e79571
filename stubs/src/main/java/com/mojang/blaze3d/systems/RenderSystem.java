// Stand-in for com.mojang.blaze3d.systems.RenderSystem: only what the mod uses.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

// Nothing is drawn, so render state changes are ignored.
public class RenderSystem {

   public static void m_157427_(Supplier<ShaderInstance> shader) {
   }

   public static void m_157456_(int unit, ResourceLocation texture) {
   }

   public static void m_157429_(float red, float green, float blue, float alpha) {
   }

   public static void m_69478_() {
   }

   public static void m_69453_() {
   }

   public static void m_69461_() {
   }
}
