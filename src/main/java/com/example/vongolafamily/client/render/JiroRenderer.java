/*
 * Renders the Jiro entity entirely through GeoEntityRenderer with JiroModel, adding no transforms
 * of its own. The constructor sets the inherited f_114477_ to 0.35.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.JiroModel;
import com.example.vongolafamily.entity.JiroEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

public class JiroRenderer extends GeoEntityRenderer<JiroEntity> {
    public JiroRenderer(EntityRendererProvider.Context context) {
        super(context, new JiroModel());
        this.f_114477_ = 0.35f;
    }
}
