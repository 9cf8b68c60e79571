/*
 * Renders the Kangaryu entity through GeoEntityRenderer with KangaryuModel, adding no transforms
 * of its own. The constructor sets the inherited f_114477_ to 0.6, the largest value among these
 * renderers.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.KangaryuModel;
import com.example.vongolafamily.entity.KangaryuEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

public class KangaryuRenderer extends GeoEntityRenderer<KangaryuEntity> {
    public KangaryuRenderer(EntityRendererProvider.Context context) {
        super(context, new KangaryuModel());
        this.f_114477_ = 0.6f;
    }
}
