/*
 * Gives GeckoLib the geometry, texture and animation files for InheritedStormBlastEntity, building
 * each location when its getter is called.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.inherited.storm.InheritedStormBlastEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class InheritedStormBlastModel extends AnimatedGeoModel<InheritedStormBlastEntity> {
    /**
     * None of the getters reads the entity, so all instances share these three files; renaming a
     * file under the vongolafamily assets means changing its path here too.
     */
    @Override
    public ResourceLocation getModelResource(InheritedStormBlastEntity entity) {
        return ResourceLocation.m_214293_("vongolafamily", "geo/inherited_storm_blast.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(InheritedStormBlastEntity entity) {
        return ResourceLocation.m_214293_("vongolafamily", "textures/entity/inherited_storm_blast.png");
    }

    @Override
    public ResourceLocation getAnimationResource(InheritedStormBlastEntity entity) {
        return ResourceLocation.m_214293_("vongolafamily", "animations/inherited_storm_blast.animation.json");
    }
}
