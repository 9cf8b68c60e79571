/*
 * Generic GeckoLib model that any IAnimatable type can use to get the cloud tonfa chain geometry,
 * texture and animations.
 */
package com.example.vongolafamily.client.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.model.AnimatedGeoModel;

/**
 * CloudTonfaChainGeoModel.java - 云浮萍拐链条 Geo 模型。
 */
public class CloudTonfaChainGeoModel<T extends IAnimatable> extends AnimatedGeoModel<T> {
    @Override
    public ResourceLocation getModelResource(T animatable) {
        return ResourceLocation.m_214293_("vongolafamily", "geo/cloud_tonfa_chain.geo.json");
    }

    /**
     * Unlike the entity models, this texture path is under textures/item; T is never inspected, so
     * every type bound to this model gets the same files.
     */
    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return ResourceLocation.m_214293_("vongolafamily", "textures/item/cloud_tonfa_chain.png");
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return ResourceLocation.m_214293_("vongolafamily", "animations/cloud_tonfa_chain.animation.json");
    }
}
