/*
 * Points GeckoLib at the roll geometry, texture and animation files for RollEntity, the same three
 * for every instance.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.RollEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class RollModel extends AnimatedGeoModel<RollEntity> {

    @Override
    public ResourceLocation getModelResource(RollEntity entity) {
        // Each path is namespace-relative: this one is geo/roll.geo.json under vongolafamily,
        // rebuilt on each call with the entity unused.
        return ResourceLocation.m_214293_("vongolafamily", "geo/roll.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(RollEntity entity) {
        return ResourceLocation.m_214293_("vongolafamily", "textures/entity/roll.png");
    }

    @Override
    public ResourceLocation getAnimationResource(RollEntity entity) {
        return ResourceLocation.m_214293_("vongolafamily", "animations/roll.animation.json");
    }
}
