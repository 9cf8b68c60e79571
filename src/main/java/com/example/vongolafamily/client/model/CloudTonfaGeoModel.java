/*
 * Gives GeckoLib the asset locations for rendering CloudTonfaItem as an animated item model rather
 * than an entity model.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.item.custom.CloudTonfaItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

/**
 * CloudTonfaGeoModel.java - 云浮萍拐的Geo模型数据提供者。
 *
 * 【职责】
 * 告诉GeckoLib渲染器：
 *   - "geo/cloud_tonfa.geo.json"是模型骨骼结构定义文件
 *   - "textures/item/cloud_tonfa_model.png"是贴图
 *   - "animations/cloud_tonfa.animation.json"是动画定义
 */
public class CloudTonfaGeoModel extends AnimatedGeoModel<CloudTonfaItem> {
    /**
     * The item argument is unused, so every CloudTonfaItem renders from the same geo file whatever
     * the stack state.
     */
    @Override
    public ResourceLocation getModelResource(CloudTonfaItem object) {
        return ResourceLocation.m_214293_("vongolafamily", "geo/cloud_tonfa.geo.json");
    }

    /**
     * The texture name carries a _model suffix that the geo and animation names lack, so renames
     * must keep the three paths in step by hand.
     */
    @Override
    public ResourceLocation getTextureResource(CloudTonfaItem object) {
        return ResourceLocation.m_214293_("vongolafamily", "textures/item/cloud_tonfa_model.png");
    }

    @Override
    public ResourceLocation getAnimationResource(CloudTonfaItem object) {
        return ResourceLocation.m_214293_("vongolafamily", "animations/cloud_tonfa.animation.json");
    }
}
