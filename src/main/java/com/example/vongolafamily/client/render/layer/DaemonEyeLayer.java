/*
 * Adds a player render layer that draws only while the client-wide flag from DevilsEyeVisualState
 * is set. It draws a small textured quad fixed to the head model, three fading flame shapes near
 * it, and then calls DaemonEyeFlameRenderer. The overridden layer method first checks the flag and
 * the local-player check, then saves the pose and follows the head part's transform. It emits the
 * eye quad and calls renderMistFlame, restores the pose, and only then calls the external
 * renderer. The private helpers receive the pose entry and vertex consumer from that method, write
 * raw vertices, and keep no state between calls.
 */
package com.example.vongolafamily.client.render.layer;

import com.example.vongolafamily.client.DevilsEyeVisualState;
import com.example.vongolafamily.client.render.DaemonEyeFlameRenderer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class DaemonEyeLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /**
     * Texture sampled by the eye quad through RenderType.m_110458_. The file must exist at this
     * path under the vongolafamily namespace for the quad to show it.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("vongolafamily", "textures/entity/daemon_eye_texture.png");

    public DaemonEyeLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    /**
     * Runs for each player the layer parent renders. All of this layer's own transforms stay
     * inside the pose save and restore pair below, so they do not carry over into what is drawn
     * after it.
     */
    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                        AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                        float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {

        // The flag is read without any reference to the player. While it is set, every rendered
        // player gets the eye, not just one.
        if (!DevilsEyeVisualState.isActive()) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        // Skips only the local player, and only while the options check m_92176_().m_90612_()
        // holds. Every other player still gets the eye.
        if (mc.f_91074_ == player && mc.f_91066_.m_92176_().m_90612_()) {
            return;
        }

        // Saves the pose. The matching m_85849_ below restores it, and the head-following and
        // offset transforms must stay between the two calls.
        poseStack.m_85836_();

        PlayerModel<AbstractClientPlayer> model = this.m_117386_();

        // Follow the rendered head transform, then offset the eye in front of the face toward -Z.
        model.f_102808_.m_104299_(poseStack);
        // The offset is applied after the head transform, so it is in head-local space and the eye
        // turns with the head. Swapping the two steps would apply the offset before the head
        // transform instead.
        poseStack.m_85837_(-0.095, -0.22, -0.252);

        // Size of the eye quad in the same units. The corners below land at x = ±0.035 and y =
        // ±0.041 around the offset point.
        final float width = 0.070f;
        final float height = 0.082f;

        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110458_(TEXTURE));
        PoseStack.Pose entry = poseStack.m_85850_();

        // Corners go (-,-), (+,-), (+,+), (-,+). V is 1 on the lower-y edge and 0 on the upper-y
        // edge, so the texture's top row maps to +y. Every vertex gets the normal (0,0,-1) inside
        // vertex().
        vertex(consumer, entry, -width / 2f, -height / 2f, 0.0f, 0.0f, 1.0f, packedLight);
        vertex(consumer, entry,  width / 2f, -height / 2f, 0.0f, 1.0f, 1.0f, packedLight);
        vertex(consumer, entry,  width / 2f,  height / 2f, 0.0f, 1.0f, 0.0f, packedLight);
        vertex(consumer, entry, -width / 2f,  height / 2f, 0.0f, 0.0f, 0.0f, packedLight);

        // Called before the pose is restored, so the flame offsets are measured from the eye's
        // position, not from the player's origin.
        renderMistFlame(poseStack, buffer, packedLight);

        poseStack.m_85849_();

        // Runs after the pose is restored. DaemonEyeFlameRenderer therefore gets only the player
        // and partial ticks, without the head transform or eye offset.
        DaemonEyeFlameRenderer.render(player, partialTicks);
    }

    /**
     * Draws three flame quads inside its own save and restore pair. The translations add up, so
     * relative to the eye centre the quads sit at (0, -0.055), (0.008, -0.090) and (-0.006,
     * -0.115), all at z = -0.004. Each quad is smaller than the one before.
     */
    private static void renderMistFlame(PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_85837_(0.0, -0.055, -0.004);

        // The flame vertices supply only position and colour, with no UV, light or normal. This
        // one consumer, from RenderType.m_110502_, serves all three quads.
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110502_());
        PoseStack.Pose entry = poseStack.m_85850_();

        drawMistFlameQuad(consumer, entry, 0.040f, 0.075f, 0xB77BFF);
        poseStack.m_85837_(0.008, -0.035, 0.0);
        // The second and third quads fetch the pose entry again after each translation, so they
        // are placed with the shifted matrix.
        drawMistFlameQuad(consumer, poseStack.m_85850_(), 0.026f, 0.055f, 0xD2A6FF);
        poseStack.m_85837_(-0.014, -0.025, 0.0);
        drawMistFlameQuad(consumer, poseStack.m_85850_(), 0.017f, 0.038f, 0xE6CCFF);

        poseStack.m_85849_();
    }

    /**
     * Builds a flame from four vertices. Two base corners sit at x = ±width/2, y = 0 with alpha
     * 0.85, and two identical tip vertices sit at (0, -height) with alpha 0.15. The quad therefore
     * collapses to a triangle that fades toward its tip.
     */
    private static void drawMistFlameQuad(VertexConsumer consumer, PoseStack.Pose entry, float width, float height, int rgb) {
        float halfW = width / 2f;
        // Unpacks 0xRRGGBB into channels from 0 to 1. For example, 0x336699 gives r = 51/255 =
        // 0.2, g = 102/255 = 0.4 and b = 153/255 = 0.6. Bits above the low 24 are masked off.
        float r = ((rgb >> 16) & 0xFF) / 255.0f;
        float g = ((rgb >> 8) & 0xFF) / 255.0f;
        float b = (rgb & 0xFF) / 255.0f;

        consumer.m_85982_(entry.m_85861_(), -halfW, 0.0f, 0.0f).m_85950_(r, g, b, 0.85f).m_5752_();
        consumer.m_85982_(entry.m_85861_(), halfW, 0.0f, 0.0f).m_85950_(r, g, b, 0.85f).m_5752_();
        consumer.m_85982_(entry.m_85861_(), 0.0f, -height, 0.0f).m_85950_(r, g, b, 0.15f).m_5752_();
        consumer.m_85982_(entry.m_85861_(), 0.0f, -height, 0.0f).m_85950_(r, g, b, 0.15f).m_5752_();
    }

    /**
     * Writes one eye vertex with an opaque white tint, so the texture colour is not changed. It
     * also sets the given UV, the overlay constant OverlayTexture.f_118083_, the caller's packed
     * light, and the normal (0,0,-1) passed through the pose's normal matrix, then ends the
     * vertex.
     */
    private static void vertex(VertexConsumer consumer, PoseStack.Pose entry,
                               float x, float y, float z, float u, float v, int packedLight) {
        consumer.m_85982_(entry.m_85861_(), x, y, z)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_85977_(entry.m_85864_(), 0.0f, 0.0f, -1.0f)
                .m_5752_();
    }
}
