/*
 * Tells GeckoLib which geometry, texture and animation files draw every UriEntity; the choice
 * never depends on the instance.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.UriEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class UriModel extends AnimatedGeoModel<UriEntity> {

    @Override
    public ResourceLocation getModelResource(UriEntity entity) {
        return ResourceLocation.m_214293_("vongolafamily", "geo/uri.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(UriEntity entity) {
        return ResourceLocation.m_214293_("vongolafamily", "textures/entity/uri.png");
    }

    @Override
    public ResourceLocation getAnimationResource(UriEntity entity) {
        return ResourceLocation.m_214293_("vongolafamily", "animations/uri.animation.json");
    }
}
