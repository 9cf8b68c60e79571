/*
 * Renders the sun inheritance witness with a player-shaped model and a fixed texture, in the same
 * way as ShadowWitnessRenderer.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.entity.SunInheritanceWitnessEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class SunInheritanceWitnessRenderer extends MobRenderer<SunInheritanceWitnessEntity, PlayerModel<SunInheritanceWitnessEntity>> {
    /**
     * Points at the shadow witness texture, so this mob looks the same as the shadow and storm
     * witnesses.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("vongolafamily", "textures/entity/shadow_witness.png");

    public SunInheritanceWitnessRenderer(EntityRendererProvider.Context context) {
        // As in ShadowWitnessRenderer, the arms are standard width and the 0.0 radius draws no
        // shadow.
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.0F);
    }

    @Override
    public ResourceLocation m_5478_(SunInheritanceWitnessEntity entity) {
        return TEXTURE; /* shadow witness texture */
    }
}
