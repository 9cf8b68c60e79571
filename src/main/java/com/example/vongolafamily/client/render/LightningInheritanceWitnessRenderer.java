/*
 * Draws the lightning inheritance witness mob as a player-shaped model baked from
 * ModelLayers.f_171162_. Every entity gets the same single texture, and 0.0 is passed as
 * MobRenderer's third constructor argument. m_7392_ only forwards to MobRenderer, so this renderer
 * changes nothing beyond the model and texture choice.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.entity.LightningInheritanceWitnessEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * 雷系证人：使用玩家模型与影子证人贴图。
 */
public class LightningInheritanceWitnessRenderer
        extends MobRenderer<LightningInheritanceWitnessEntity, PlayerModel<LightningInheritanceWitnessEntity>> {

    /**
     * This is the same texture file that MistInheritanceWitnessRenderer uses.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation(
            "vongolafamily", "textures/entity/shadow_witness.png");

    public LightningInheritanceWitnessRenderer(EntityRendererProvider.Context context) {
        super(context,
                new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false),
                0.0f);
    }

    @Override
    public ResourceLocation m_5478_(LightningInheritanceWitnessEntity entity) {
        // The same texture is returned for every witness entity, whatever its state.
        return TEXTURE;
    }

    @Override
    public void m_7392_(LightningInheritanceWitnessEntity entity, float entityYaw, float partialTicks,
            com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource bufferSource,
            int packedLight) {
        // This only forwards to the superclass, so the entity is drawn exactly as MobRenderer
        // draws it.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }
}
