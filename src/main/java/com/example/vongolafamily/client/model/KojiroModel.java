/*
 * Gives GeckoLib the geometry, texture and animation JSON paths for KojiroEntity, each fixed and
 * in the vongolafamily namespace.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.KojiroEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class KojiroModel extends AnimatedGeoModel<KojiroEntity> {
    /**
     * The passed entity is never used, so no Kojiro can get a different model file.
     */
    @Override
    public ResourceLocation getModelResource(KojiroEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "geo/kojiro.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(KojiroEntity object) {
        return ResourceLocation.m_214293_("vongolafamily", "textures/entity/kojiro.png");
    }

    @Override
    public ResourceLocation getAnimationResource(KojiroEntity animatable) {
        return ResourceLocation.m_214293_("vongolafamily", "animations/kojiro.animation.json");
    }
}
