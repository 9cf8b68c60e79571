/*
 * Renders the storm inheritance witness with a player-shaped model and a fixed texture, in the
 * same way as ShadowWitnessRenderer.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.entity.StormInheritanceWitnessEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class StormInheritanceWitnessRenderer extends MobRenderer<StormInheritanceWitnessEntity, PlayerModel<StormInheritanceWitnessEntity>> {
    /**
     * Points at the shadow witness texture, so this mob looks the same as the shadow witness.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("vongolafamily", "textures/entity/shadow_witness.png");

    public StormInheritanceWitnessRenderer(EntityRendererProvider.Context context) {
        // As in ShadowWitnessRenderer, the arms are standard width and the 0.0 radius draws no
        // shadow.
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.0F);
    }

    @Override
    public ResourceLocation m_5478_(StormInheritanceWitnessEntity entity) {
        return TEXTURE; /* shadow witness texture */
    }
}
