/*
 * Maps RollingRainVortexEntity to its GeckoLib geometry, texture and animation, all named
 * rolling_rain_vortex in the vongolafamily namespace.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.inherited.rain.RollingRainVortexEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class RollingRainVortexModel extends AnimatedGeoModel<RollingRainVortexEntity> {
    @Override
    public ResourceLocation getModelResource(RollingRainVortexEntity entity) {
        // The entity argument is ignored and a fresh location is returned on every call, so all
        // vortices share one mesh; the texture and animation getters below follow the same
        // pattern.
        return ResourceLocation.m_214293_("vongolafamily", "geo/rolling_rain_vortex.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(RollingRainVortexEntity entity) {
        return ResourceLocation.m_214293_("vongolafamily", "textures/entity/rolling_rain_vortex.png");
    }

    @Override
    public ResourceLocation getAnimationResource(RollingRainVortexEntity entity) {
        return ResourceLocation.m_214293_("vongolafamily", "animations/rolling_rain_vortex.animation.json");
    }
}
