/*
 * Resolves the GeckoLib geometry, texture and animation files for InheritedSunMaxCannonBeamEntity
 * under the inherited_sun_max_cannon base name.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.inherited.sun.InheritedSunMaxCannonBeamEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class InheritedSunMaxCannonBeamModel extends AnimatedGeoModel<InheritedSunMaxCannonBeamEntity> {
    /**
     * The geo and animation files share a base name without a beam suffix, so the class name alone
     * will not locate them; the entity argument is unused.
     */
    @Override
    public ResourceLocation getModelResource(InheritedSunMaxCannonBeamEntity entity) {
        return ResourceLocation.m_214293_("vongolafamily", "geo/inherited_sun_max_cannon.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(InheritedSunMaxCannonBeamEntity entity) {
        return ResourceLocation.m_214293_("vongolafamily", "textures/entity/inherited_sun_max_cannon.png");
    }

    @Override
    public ResourceLocation getAnimationResource(InheritedSunMaxCannonBeamEntity entity) {
        return ResourceLocation.m_214293_("vongolafamily", "animations/inherited_sun_max_cannon.animation.json");
    }
}
