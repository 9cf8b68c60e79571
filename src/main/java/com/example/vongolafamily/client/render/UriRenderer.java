/*
 * Renders UriEntity through GeckoLib's entity renderer with a new UriModel, and sets the inherited
 * f_114477_ field to 0.25 when constructed.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.UriModel;
import com.example.vongolafamily.entity.UriEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

public class UriRenderer extends GeoEntityRenderer<UriEntity> {
    public UriRenderer(EntityRendererProvider.Context context) {
        super(context, new UriModel());
        this.f_114477_ = 0.25F;
    }
}
