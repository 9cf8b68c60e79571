/*
 * Supplies the fixed GeckoLib geometry, texture and animation locations used for every
 * RebornEntity.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.RebornEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class RebornModel extends AnimatedGeoModel<RebornEntity> {
    @Override
    public ResourceLocation getModelResource(RebornEntity entity) {
        // Built with the ResourceLocation constructor, one new object per call; the texture below
        // uses a reborn_texture file name rather than plain reborn, so the three names differ.
        return new ResourceLocation("vongolafamily", "geo/reborn.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(RebornEntity entity) {
        return new ResourceLocation("vongolafamily", "textures/entity/reborn_texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(RebornEntity entity) {
        return new ResourceLocation("vongolafamily", "animations/reborn.animation.json");
    }
}
