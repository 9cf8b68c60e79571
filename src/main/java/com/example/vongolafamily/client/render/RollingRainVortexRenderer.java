/*
 * Renders RollingRainVortexEntity with GeckoLib's projectile renderer and a new
 * RollingRainVortexModel, and sets the inherited f_114477_ field to zero at construction.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.RollingRainVortexModel;
import com.example.vongolafamily.entity.inherited.rain.RollingRainVortexEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoProjectilesRenderer;

public class RollingRainVortexRenderer extends GeoProjectilesRenderer<RollingRainVortexEntity> {
    public RollingRainVortexRenderer(EntityRendererProvider.Context context) {
        super(context, new RollingRainVortexModel());
        this.f_114477_ = 0.0f;
    }
}
