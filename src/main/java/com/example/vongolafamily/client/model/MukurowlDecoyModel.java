/*
 * Points GeckoLib at the assets for MukurowlDecoyEntity, reusing exactly the geometry, texture and
 * animation paths that MukurowlModel returns, so a decoy renders like a real Mukurowl.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.MukurowlDecoyEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class MukurowlDecoyModel extends AnimatedGeoModel<MukurowlDecoyEntity> {

    @Override
    public ResourceLocation getModelResource(MukurowlDecoyEntity entity) {
        // Same geometry file as MukurowlModel; if that file is renamed, both paths must change
        // together.
        return ResourceLocation.m_214293_("vongolafamily", "geo/mukurowl.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MukurowlDecoyEntity entity) {
        // It'll also use the main Mukurowl texture
        return ResourceLocation.m_214293_("vongolafamily", "textures/entity/mukurowl.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MukurowlDecoyEntity entity) {
        // And the same animations!
        return ResourceLocation.m_214293_("vongolafamily", "animations/mukurowl.animation.json");
    }
}
