/*
 * Renders RainInheritanceWitnessEntity as a mob using the standard player model. Every instance is
 * drawn with one fixed texture, whatever the entity's state. The draw override adds nothing, so
 * all drawing behaviour comes from MobRenderer.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.entity.RainInheritanceWitnessEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class RainInheritanceWitnessRenderer
        extends MobRenderer<RainInheritanceWitnessEntity, PlayerModel<RainInheritanceWitnessEntity>> {

    /**
     * The same texture is returned for every entity, so witnesses cannot differ in look through
     * this renderer.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("vongolafamily",
            "textures/entity/shadow_witness.png");

    public RainInheritanceWitnessRenderer(EntityRendererProvider.Context context) {
        // Passes 0.0f to MobRenderer and false as the player model's second argument.
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.0f);
    }

    @Override
    public ResourceLocation m_5478_(RainInheritanceWitnessEntity entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(RainInheritanceWitnessEntity entity, float entityYaw, float partialTicks, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight) {
        // Pure delegation; any change to how the witness is drawn belongs here.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }
}
