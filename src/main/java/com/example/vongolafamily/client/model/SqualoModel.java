/*
 * Supplies GeckoLib with the squalo geometry, texture and animation files, the same for every
 * SqualoEntity.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.SqualoEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class SqualoModel extends AnimatedGeoModel<SqualoEntity> {
    @Override
    public ResourceLocation getModelResource(SqualoEntity object) {
        // A new location is built per call via the constructor; the path is relative to the
        // vongolafamily asset root and must name the file exactly.
        return new ResourceLocation("vongolafamily", "geo/squalo.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SqualoEntity object) {
        return new ResourceLocation("vongolafamily", "textures/entity/squalo.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SqualoEntity object) {
        return new ResourceLocation("vongolafamily", "animations/squalo.animation.json");
    }
}
