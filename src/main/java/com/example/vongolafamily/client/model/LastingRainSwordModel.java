/*
 * Gives GeckoLib the geometry, texture and animation files for the lasting rain sword entity, each
 * at a fixed path under the vongolafamily namespace.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.inherited.rain.LastingRainSwordEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class LastingRainSwordModel extends AnimatedGeoModel<LastingRainSwordEntity> {
    /**
     * The three lookups return constants and never read the entity, so every sword instance shares
     * the same appearance and animations.
     */
    @Override
    public ResourceLocation getModelResource(LastingRainSwordEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "geo/lasting_rain_sword.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(LastingRainSwordEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "textures/entity/lasting_rain_sword.png");
    }

    @Override
    public ResourceLocation getAnimationResource(LastingRainSwordEntity animatable) {
        return ResourceLocation.m_214293_("vongolafamily", "animations/lasting_rain_sword.animation.json");
    }
}
