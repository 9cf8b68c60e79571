/*
 * Serves GeckoLib the asset locations for InheritedLightningStormRailBeamEntity, held in three
 * static constants created at class load.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.inherited.storm.InheritedLightningStormRailBeamEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class InheritedLightningStormRailBeamModel extends AnimatedGeoModel<InheritedLightningStormRailBeamEntity> {
    /**
     * The files are named arc_beam rather than after the entity class, so a search for the rail
     * beam assets must use these names.
     */
    private static final ResourceLocation MODEL = ResourceLocation.m_214293_("vongolafamily", "geo/arc_beam.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.m_214293_("vongolafamily", "textures/entity/arc_beam.png");
    private static final ResourceLocation ANIMATION = ResourceLocation.m_214293_("vongolafamily", "animations/arc_beam.animation.json");

    @Override
    public ResourceLocation getModelResource(InheritedLightningStormRailBeamEntity object) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(InheritedLightningStormRailBeamEntity object) {
        return TEXTURE;
    }

    /**
     * Each getter returns the shared constant without reading the entity, so every beam renders
     * and animates the same way.
     */
    @Override
    public ResourceLocation getAnimationResource(InheritedLightningStormRailBeamEntity object) {
        return ANIMATION;
    }
}
