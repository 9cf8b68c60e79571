/*
 * GeckoLib projectile renderer for the cloud flame chains entity. It uses CloudFlameChainsModel
 * for geometry and animation and overrides only the render type. That render type is built from
 * whatever texture location the superclass passes in. Orientation and drawing are left entirely to
 * the superclass.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.CloudFlameChainsModel;
import com.example.vongolafamily.entity.cloud.CloudFlameChainsEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.renderers.geo.GeoProjectilesRenderer;

public class CloudFlameChainsRenderer extends GeoProjectilesRenderer<CloudFlameChainsEntity> {
    public CloudFlameChainsRenderer(EntityRendererProvider.Context context) { super(context, new CloudFlameChainsModel()); }
    @Override public RenderType getRenderType(CloudFlameChainsEntity animatable, float partialTicks, PoseStack stack, MultiBufferSource renderTypeBuffer, VertexConsumer vertexBuilder, int packedLight, ResourceLocation textureLocation) {
        // Same render-type factory that CartaIllusoriaRenderer uses, keyed by the resolved
        // texture.
        return RenderType.m_234338_(textureLocation);
    }
}
