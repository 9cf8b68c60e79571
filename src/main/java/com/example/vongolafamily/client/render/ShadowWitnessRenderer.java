/*
 * Renders the shadow witness mob with a player-shaped model and one fixed texture, which every
 * instance uses.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.entity.ShadowWitnessEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class ShadowWitnessRenderer extends MobRenderer<ShadowWitnessEntity, PlayerModel<ShadowWitnessEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("vongolafamily", "textures/entity/shadow_witness.png");

    public ShadowWitnessRenderer(EntityRendererProvider.Context context) {
        // The false flag gives the player model standard-width arms, and the 0.0 radius passed to
        // the parent draws no shadow.
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.0F);
    }

    @Override
    public ResourceLocation m_5478_(ShadowWitnessEntity entity) {
        return TEXTURE; /* shadow witness texture */
    }

    @Override
    public void m_7392_(ShadowWitnessEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Passes everything to the parent render unchanged and adds no behaviour of its own.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }
}
