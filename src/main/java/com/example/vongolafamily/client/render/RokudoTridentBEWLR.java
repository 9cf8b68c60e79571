/*
 * Draws the Rokudo Trident item with either a 3D held model or an icon model, depending on the
 * transform type it receives. The left and right hand contexts in first and third person select
 * the held model, and all other contexts select the icon. The logic mirrors
 * PhantomBarrierMirrorBEWLR; only the model locations differ.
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

/**
 * BlockEntityWithoutLevelRenderer for Rokudo Trident with two models (icon/inventory + 3D held).
 */
public class RokudoTridentBEWLR extends BlockEntityWithoutLevelRenderer {

    /**
     * The private constructor makes this the sole instance, built at class initialization, which
     * is when the constructor's Minecraft calls run.
     */
    public static final RokudoTridentBEWLR INSTANCE = new RokudoTridentBEWLR();

    /**
     * Selected for any context outside the four hand values, such as GUI or GROUND.
     */
    private static final ModelResourceLocation ICON_MODEL = new ModelResourceLocation(
            new ResourceLocation("vongolafamily", "rokudo_trident_icon"), "inventory");
    private static final ModelResourceLocation HELD_3D_MODEL = new ModelResourceLocation(
            new ResourceLocation("vongolafamily", "rokudo_trident_model"), "inventory");

    private RokudoTridentBEWLR() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemTransforms.TransformType context, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight, int packedOverlay) {
        Minecraft mc = Minecraft.m_91087_();
        ItemRenderer itemRenderer = mc.m_91291_();

        // For example, FIRST_PERSON_LEFT_HAND yields true and HELD_3D_MODEL, while GROUND yields
        // false and ICON_MODEL.
        boolean inHand = context == ItemTransforms.TransformType.FIRST_PERSON_LEFT_HAND
                || context == ItemTransforms.TransformType.FIRST_PERSON_RIGHT_HAND
                || context == ItemTransforms.TransformType.THIRD_PERSON_LEFT_HAND
                || context == ItemTransforms.TransformType.THIRD_PERSON_RIGHT_HAND;

        ModelResourceLocation loc = inHand ? HELD_3D_MODEL : ICON_MODEL;
        // Only the looked-up model varies; the render type and lighting below are shared by both
        // cases.
        BakedModel model = mc.m_91304_().m_119422_(loc);
        poseStack.m_85836_();
        // The render type comes from TextureAtlas.f_118259_ for either model, and the final flag
        // is read from the stack.
        VertexConsumer vertexConsumer = ItemRenderer.m_115222_(
                buffer,
                RenderType.m_110458_(TextureAtlas.f_118259_),
                true,
                stack.m_41790_());
        // Draws with the caller's light and overlay, and adds no transform inside the matching
        // PoseStack calls.
        itemRenderer.m_115189_(model, stack, packedLight, packedOverlay, poseStack, vertexConsumer);
        poseStack.m_85849_();
    }
}
