/*
 * Draws the witness entity with the vanilla player model and one fixed texture for every instance.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.entity.CloudInheritanceWitnessEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class CloudInheritanceWitnessRenderer extends MobRenderer<CloudInheritanceWitnessEntity, PlayerModel<CloudInheritanceWitnessEntity>> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("vongolafamily", "textures/entity/shadow_witness.png");

    public CloudInheritanceWitnessRenderer(EntityRendererProvider.Context context) {
        // The model is baked from the ModelLayers.f_171162_ layer with the slim-arms flag false,
        // and the shadow radius passed to MobRenderer is 0.
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.0F);
    }

    @Override
    public ResourceLocation m_5478_(CloudInheritanceWitnessEntity entity) {
        // Returns the same texture regardless of entity state.
        return TEXTURE;
    }
}
