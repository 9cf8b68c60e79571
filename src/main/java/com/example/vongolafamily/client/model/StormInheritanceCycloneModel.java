/*
 * Maps StormInheritanceCycloneEntity to its GeckoLib geometry, texture and animation files, fixed
 * for every instance.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.inherited.storm.StormInheritanceCycloneEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class StormInheritanceCycloneModel extends AnimatedGeoModel<StormInheritanceCycloneEntity> {
    @Override
    public ResourceLocation getModelResource(StormInheritanceCycloneEntity object) {
        return new ResourceLocation("vongolafamily", "geo/storm_inheritance_cyclone.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(StormInheritanceCycloneEntity object) {
        // The entity is not inspected, so the crimson texture file is used for every cyclone; a
        // different look per instance would have to be chosen here from the entity.
        return new ResourceLocation("vongolafamily", "textures/entity/storm_inheritance_cyclone_crimson.png");
    }

    @Override
    public ResourceLocation getAnimationResource(StormInheritanceCycloneEntity animatable) {
        return new ResourceLocation("vongolafamily", "animations/storm_inheritance_cyclone.animation.json");
    }
}
