/*
 * Tells GeckoLib which geometry, texture and animation files to use for MukurowlEntity; all three
 * paths are constants under the vongolafamily namespace.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.MukurowlEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class MukurowlModel extends AnimatedGeoModel<MukurowlEntity> {

    @Override
    public ResourceLocation getModelResource(MukurowlEntity entity) {
        // The entity is not consulted, so every Mukurowl shares these assets; MukurowlDecoyModel
        // returns the same three paths.
        return ResourceLocation.m_214293_("vongolafamily", "geo/mukurowl.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MukurowlEntity entity) {
        return ResourceLocation.m_214293_("vongolafamily", "textures/entity/mukurowl.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MukurowlEntity entity) {
        return ResourceLocation.m_214293_("vongolafamily", "animations/mukurowl.animation.json");
    }
}
