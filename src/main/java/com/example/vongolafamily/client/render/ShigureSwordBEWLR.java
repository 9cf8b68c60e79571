/*
 * Picks one of four baked models for a sword stack, based on which sword it is and the context it
 * is shown in, then draws that model through the game's item renderer. INSTANCE is the only object
 * built, since the constructor is private, and the model is looked up by location on every draw.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.item.ModItems;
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
 * Renders the bamboo and Shigure Soen Ryu swords using 3D models in hand slots,
 * and the icon models in all other slots.
 */
public class ShigureSwordBEWLR extends BlockEntityWithoutLevelRenderer {

    public static final ShigureSwordBEWLR INSTANCE = new ShigureSwordBEWLR();

    /**
     * All four locations use the inventory variant, built by the model helper below.
     */
    private static final ModelResourceLocation BAMBOO_ICON = model("bamboo_sword_icon");
    private static final ModelResourceLocation BAMBOO_3D = model("bamboo_sword_model");
    private static final ModelResourceLocation KINTOKI_ICON = model("shigure_soen_ryu_sword_icon");
    private static final ModelResourceLocation KINTOKI_3D = model("shigure_soen_ryu_sword_model");

    private ShigureSwordBEWLR() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    private static ModelResourceLocation model(String name) {
        return new ModelResourceLocation(new ResourceLocation("vongolafamily", name), "inventory");
    }

    @Override
    public void m_108829_(ItemStack stack, ItemTransforms.TransformType context, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight, int packedOverlay) {
        Minecraft mc = Minecraft.m_91087_();
        // Only the four first-person and third-person hand contexts count as held; every other
        // context gets the icon model.
        boolean inHand = context == ItemTransforms.TransformType.FIRST_PERSON_LEFT_HAND
                || context == ItemTransforms.TransformType.FIRST_PERSON_RIGHT_HAND
                || context == ItemTransforms.TransformType.THIRD_PERSON_LEFT_HAND
                || context == ItemTransforms.TransformType.THIRD_PERSON_RIGHT_HAND;
        // Any stack that is not the bamboo sword takes the Shigure Soen Ryu branch, so any other
        // item routed here would draw as that sword. For example, a bamboo sword in the
        // third-person right hand resolves to BAMBOO_3D and is lifted by 0.18.
        boolean bamboo = stack.m_150930_(ModItems.BAMBOO_SWORD.get());

        ModelResourceLocation location;
        if (bamboo) {
            location = inHand ? BAMBOO_3D : BAMBOO_ICON;
        } else {
            location = inHand ? KINTOKI_3D : KINTOKI_ICON;
        }

        BakedModel model = mc.m_91304_().m_119422_(location);
        poseStack.m_85836_();
        // Icon models are drawn unshifted; only the held 3D models get the lift.
        if (inHand) {
            // Lift the model slightly while it is held
            poseStack.m_85837_(0.0, 0.18, 0.0);
        }
        // The glint flag follows the stack, so an enchanted sword shows its glint here.
        VertexConsumer vertexConsumer = ItemRenderer.m_115222_(
                buffer, RenderType.m_110458_(TextureAtlas.f_118259_), true, stack.m_41790_()
        );
        // The pose is restored after drawing, so the lift does not carry into the caller's later
        // rendering.
        mc.m_91291_().m_115189_(model, stack, packedLight, packedOverlay, poseStack, vertexConsumer);
        poseStack.m_85849_();
    }
}
