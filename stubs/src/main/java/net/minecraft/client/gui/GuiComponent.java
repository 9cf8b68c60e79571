// Stand-in for net.minecraft.client.gui.GuiComponent: only what the mod uses.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;

// GUI drawing does nothing.
public abstract class GuiComponent {

   public static void m_93172_(PoseStack poseStack, int minX, int minY, int maxX, int maxY, int color) {
   }

   public static void m_93133_(PoseStack poseStack, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
   }

   public static void m_93200_(PoseStack poseStack, int x, int y, int blitOffset, int width, int height, TextureAtlasSprite sprite) {
   }

   public static void m_93215_(PoseStack poseStack, Font font, Component text, int x, int y, int color) {
   }

   public static void m_93208_(PoseStack poseStack, Font font, String text, int x, int y, int color) {
   }

   public static void m_93236_(PoseStack poseStack, Font font, String text, int x, int y, int color) {
   }
}
