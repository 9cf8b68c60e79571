/*
 * Draws the mist inheritance witness mob as a player-shaped model baked from
 * ModelLayers.f_171162_, with one fixed texture and 0.0 as MobRenderer's third constructor
 * argument. It matches LightningInheritanceWitnessRenderer in model, texture and behaviour and
 * differs only in entity type.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.entity.MistInheritanceWitnessEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class MistInheritanceWitnessRenderer
        extends MobRenderer<MistInheritanceWitnessEntity, PlayerModel<MistInheritanceWitnessEntity>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation(
            "vongolafamily", "textures/entity/shadow_witness.png");

    public MistInheritanceWitnessRenderer(EntityRendererProvider.Context context) {
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.0f);
    }

    @Override
    public ResourceLocation m_5478_(MistInheritanceWitnessEntity entity) {
        // The texture is fixed for every entity and shared with the lightning witness.
        return TEXTURE;
    }

    @Override
    public void m_7392_(MistInheritanceWitnessEntity entity, float entityYaw, float partialTicks,
            com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource bufferSource,
            int packedLight) {
        // This only forwards to MobRenderer and adds no transform or state.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }
}
