/*
 * Renders RollEntity with GeckoLib from a new RollModel and sets the inherited f_114477_ field to
 * 0.25F.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.RollModel;
import com.example.vongolafamily.entity.RollEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

public class RollRenderer extends GeoEntityRenderer<RollEntity> {

    public RollRenderer(EntityRendererProvider.Context context) {
        super(context, new RollModel());
        this.f_114477_ = 0.25F; // 适当的阴影大小
    }
}
