/*
 * Renders PhantomTonfaEntity with GeckoLib's projectile renderer and a new PhantomTonfaModel. It
 * overrides the render type so that it is built from the texture alone. Unlike the other
 * projectile renderers here, it leaves the inherited f_114477_ value unchanged.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.PhantomTonfaModel;
import com.example.vongolafamily.entity.cloud.PhantomTonfaEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.renderers.geo.GeoProjectilesRenderer;

public class PhantomTonfaRenderer extends GeoProjectilesRenderer<PhantomTonfaEntity> {

    public PhantomTonfaRenderer(EntityRendererProvider.Context context) {
        super(context, new PhantomTonfaModel());
    }

    @Override
    public RenderType getRenderType(PhantomTonfaEntity entity, float partialTicks, PoseStack poseStack,
            MultiBufferSource buffer, VertexConsumer vertexBuilder, int packedLight, ResourceLocation texture) {
        // The entity, tick, light and buffer arguments are not used here.
        return RenderType.m_234338_(texture);
    }
}
