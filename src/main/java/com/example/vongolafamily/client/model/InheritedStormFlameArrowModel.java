/*
 * Gives GeckoLib the asset locations for InheritedStormFlameArrowEntity, creating each one through
 * the ResourceLocation constructor rather than the static factory the other models use.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.inherited.storm.InheritedStormFlameArrowEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class InheritedStormFlameArrowModel extends AnimatedGeoModel<InheritedStormFlameArrowEntity> {
    /**
     * A new ResourceLocation is allocated on every call, but since the entity is ignored the
     * result for a given path is the same each time.
     */
    @Override
    public ResourceLocation getModelResource(InheritedStormFlameArrowEntity entity) {
        return new ResourceLocation("vongolafamily", "geo/inherited_storm_flame_arrow.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(InheritedStormFlameArrowEntity entity) {
        return new ResourceLocation("vongolafamily", "textures/entity/inherited_storm_flame_arrow.png");
    }

    @Override
    public ResourceLocation getAnimationResource(InheritedStormFlameArrowEntity entity) {
        return new ResourceLocation("vongolafamily", "animations/inherited_storm_flame_arrow.animation.json");
    }
}
