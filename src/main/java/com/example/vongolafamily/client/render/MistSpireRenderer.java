/*
 * Renders the mist spire entity through GeoEntityRenderer with MistSpireModel, adding no
 * transforms or overrides. The constructor sets the inherited f_114477_ to zero.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.MistSpireModel;
import com.example.vongolafamily.entity.mist.MistSpireEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

/**
 * Mist Spire 渲染器：纯 GeckoLib 模型渲染。
 */
public class MistSpireRenderer extends GeoEntityRenderer<MistSpireEntity> {

    public MistSpireRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new MistSpireModel());
        this.f_114477_ = 0f;
    }
}
