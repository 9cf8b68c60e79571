/*
 * Renders the lightning-storm rail beam with its GeckoLib model, reshaped in renderEarly. The
 * model is first rotated using the entity's interpolated pitch. It is then scaled so its width
 * stays at 0.70 and its length stretches to the entity's beam length.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.InheritedLightningStormRailBeamModel;
import com.example.vongolafamily.entity.inherited.storm.InheritedLightningStormRailBeamEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Vector3f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;

import software.bernie.geckolib3.renderers.geo.GeoProjectilesRenderer;

public class InheritedLightningStormRailBeamRenderer
        extends GeoProjectilesRenderer<InheritedLightningStormRailBeamEntity> {

    /**
     * The model's own length in blocks, 12.5 / 8 = 1.5625. The Z stretch divides the beam length
     * by this value.
     */
    private static final float MODEL_LENGTH_BLOCKS = 12.5F / 8.0F;
    private static final float BEAM_WIDTH_SCALE = 0.70F;

    public InheritedLightningStormRailBeamRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new InheritedLightningStormRailBeamModel());
        this.f_114477_ = 0.0F;
    }

    @Override
    public void renderEarly(
            InheritedLightningStormRailBeamEntity animatable,
            PoseStack poseStack,
            float partialTick,
            MultiBufferSource bufferSource,
            VertexConsumer buffer,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float partialTicks
    ) {
        // Pitch blended between last tick and this tick by partialTick.
        float xRot = Mth.m_14179_(partialTick, animatable.f_19860_, animatable.m_146909_());

        // Orient the model by the interpolated pitch, then stretch it along Z to the beam length.
        poseStack.m_85845_(Vector3f.f_122227_.m_122240_(-xRot));
        poseStack.m_85845_(Vector3f.f_122225_.m_122240_(90.0F));
        poseStack.m_85845_(Vector3f.f_122223_.m_122240_(-xRot));

        // Clamped to at least 0.1 so a zero or negative length never gives a zero or flipped
        // scale. For example, length 10 gives a stretch of 10 / 1.5625 = 6.4, and length 0 gives
        // 0.1 / 1.5625 = 0.064.
        float realLength = Math.max(0.1F, animatable.getBeamLength());
        float stretch = realLength / MODEL_LENGTH_BLOCKS;

        // There is no push or pop in this method; these transforms act on the stack it receives.
        poseStack.m_85841_(BEAM_WIDTH_SCALE, BEAM_WIDTH_SCALE, stretch);
    }
}
