/*
 * Draws a 20 by 20 button from a custom texture instead of the default button look, switching to a
 * second texture region and showing a tooltip while the pointer is over it.
 */
package com.example.vongolafamily.family.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class VongolaCrestButton extends Button {

    private static final ResourceLocation CREST_TEXTURE = ResourceLocation.m_214293_("vongolafamily",
            "textures/gui/vongola_crest_button.png");

    public VongolaCrestButton(int x, int y, OnPress onPress) {
        // The label is empty because the texture takes the place of text.
        super(x, y, 20, 20, Component.m_237113_(""), onPress);
    }

    @Override
    public void m_6303_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        // The shader, texture and colour are set here, before the draw call below uses them.
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157456_(0, CREST_TEXTURE);
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.m_69478_();

        // UV offset depends on whether the button is hovered
        int u = 0;
        if (this.m_198029_()) {
            u = 24; // 24 pixel offset to the right in 64x64 texture
        }

        // Draw custom UV texture bounds
        m_93133_(poseStack, this.f_93620_, this.f_93621_, u, 0.0F, 20, 20, 64, 64);

        // Add hover tool-tip
        if (this.m_198029_()) {
            Minecraft.m_91087_().f_91080_.m_96602_(poseStack,
                    net.minecraft.network.chat.Component.m_237113_("Vongola Family Management"), mouseX, mouseY);
        }

        RenderSystem.m_69461_();
    }
}
