/*
 * Draws the tranquility field entity through GeckoLib with its own model and no shadow. It also
 * replaces the default render type with one that is built only from the model's texture.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.TranquilityFieldModel;
import com.example.vongolafamily.entity.inherited.storm.TranquilityFieldEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.renderers.geo.GeoProjectilesRenderer;

public class TranquilityFieldRenderer extends GeoProjectilesRenderer<TranquilityFieldEntity> {
    public TranquilityFieldRenderer(EntityRendererProvider.Context context) {
        super(context, new TranquilityFieldModel());
        // Assigned after super so the parent's shadow value is replaced with zero for this field.
        this.f_114477_ = 0f;
    }

    /**
     * Only textureLocation feeds the result; the entity, pose, buffers and light are ignored, so
     * every field that uses the same texture gets the same render type.
     */
    @Override
    public RenderType getRenderType(TranquilityFieldEntity animatable, float partialTicks, PoseStack poseStack,
                                    MultiBufferSource bufferSource, VertexConsumer vertexConsumer, int packedLight,
                                    ResourceLocation textureLocation) {
        // Use translucent render type so the model renders see-through/transparent
        return RenderType.m_110473_(textureLocation);
    }
}
