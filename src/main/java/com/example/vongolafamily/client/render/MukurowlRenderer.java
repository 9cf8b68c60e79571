/*
 * Renders the Mukurowl entity through GeoEntityRenderer with MukurowlModel, adding no transforms.
 * The constructor sets the inherited f_114477_ to 0.25, matching the decoy renderer.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.MukurowlModel;
import com.example.vongolafamily.entity.MukurowlEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

public class MukurowlRenderer extends GeoEntityRenderer<MukurowlEntity> {
    public MukurowlRenderer(EntityRendererProvider.Context context) {
        super(context, new MukurowlModel());
        this.f_114477_ = 0.25f;
    }
}
