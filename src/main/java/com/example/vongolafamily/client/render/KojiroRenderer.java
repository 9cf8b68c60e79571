/*
 * Renders the Kojiro entity through GeoEntityRenderer with KojiroModel, adding no transforms of
 * its own. The constructor sets the inherited f_114477_ to zero.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.KojiroModel;
import com.example.vongolafamily.entity.KojiroEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

public class KojiroRenderer extends GeoEntityRenderer<KojiroEntity> {
    public KojiroRenderer(EntityRendererProvider.Context context) {
        super(context, new KojiroModel());
        this.f_114477_ = 0f;
    }
}
