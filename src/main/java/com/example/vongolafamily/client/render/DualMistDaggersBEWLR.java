/*
 * Draws the dual mist daggers item from one of two baked models. Hand contexts, first- or
 * third-person, get the held model, and every other context gets the icon model. Both go through
 * the same path: a block-atlas buffer and the vanilla item renderer, with no added transforms. The
 * whole draw sits between a push and a pop of the pose stack.
 */
package com.example.vongolafamily.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class DualMistDaggersBEWLR extends BlockEntityWithoutLevelRenderer {

    /**
     * Single shared instance; the private constructor reads two objects from the client when the
     * class loads.
     */
    public static final DualMistDaggersBEWLR INSTANCE = new DualMistDaggersBEWLR();

    private static final ModelResourceLocation ICON_MODEL =
            new ModelResourceLocation(
                    new ResourceLocation("vongolafamily", "dual_mist_daggers_icon"),
                    "inventory"
            );

    /**
     * Key for the held model. Hand contexts here use a baked model rather than a GeckoLib one.
     */
    private static final ModelResourceLocation HELD_3D_MODEL =
            new ModelResourceLocation(
                    new ResourceLocation("vongolafamily", "dual_mist_daggers_model"),
                    "inventory"
            );

    private DualMistDaggersBEWLR() {
        super(
                Minecraft.m_91087_().m_167982_(),
                Minecraft.m_91087_().m_167973_()
        );
    }

    @Override
    public void m_108829_(
            ItemStack stack,
            ItemTransforms.TransformType context,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            int packedOverlay
    ) {
        Minecraft mc = Minecraft.m_91087_();
        ItemRenderer itemRenderer = mc.m_91291_();

        boolean in3rdPerson = context == ItemTransforms.TransformType.FIRST_PERSON_LEFT_HAND ||
                context == ItemTransforms.TransformType.FIRST_PERSON_RIGHT_HAND ||
                context == ItemTransforms.TransformType.THIRD_PERSON_LEFT_HAND ||
                context == ItemTransforms.TransformType.THIRD_PERSON_RIGHT_HAND;

        // One lookup per call picks the model. For example, THIRD_PERSON_RIGHT_HAND selects
        // HELD_3D_MODEL and GUI selects ICON_MODEL.
        ModelResourceLocation selectedModel = in3rdPerson ? HELD_3D_MODEL : ICON_MODEL;
        net.minecraft.client.resources.model.BakedModel model = mc.m_91304_().m_119422_(selectedModel);

        poseStack.m_85836_();

        // Both models share this consumer setup: the block atlas render type, with the stack's
        // m_41790_() value as the last argument.
        VertexConsumer vertexConsumer = ItemRenderer.m_115222_(
                buffer,
                RenderType.m_110458_(TextureAtlas.f_118259_),
                true,
                stack.m_41790_()
        );

        itemRenderer.m_115189_(
                model,
                stack,
                packedLight,
                packedOverlay,
                poseStack,
                vertexConsumer
        );

        // Popping restores the caller's pose. The push and pop must stay matched, or later renders
        // would inherit this state.
        poseStack.m_85849_();
    }
}
