package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.NatsuModel;
import com.example.vongolafamily.entity.NatsuEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

/**
 * Renders NatsuEntity through geckolib, taking its geometry, textures and animation from
 * NatsuModel.
 */
public class NatsuRenderer extends GeoEntityRenderer<NatsuEntity> {
    public NatsuRenderer(EntityRendererProvider.Context context) {
        super(context, new NatsuModel());
        // Natsu is 0.9 wide, wider than Uri, so its shadow is too.
        this.f_114477_ = 0.4F;
    }
}
