/*
 * Draws the inherited rain longsword item with one of two baked models chosen by display context.
 * The four first- and third-person hand contexts get the 3D sword model, and every other context
 * gets the icon model. The chosen model goes through the client item renderer into a vertex
 * consumer built for the stack. Because the constructor is private, the shared INSTANCE is the
 * only object of this class.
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
 * 幻象雨剑：手持（第一/第三人称）用 3D 模型，其余场景（图标、掉落等）用图标模型。
 */
public class InheritedRainLongswordBEWLR extends BlockEntityWithoutLevelRenderer {

    /**
     * This is created when the class is initialised, so the constructor's calls on
     * Minecraft.m_91087_() run at that moment.
     */
    public static final InheritedRainLongswordBEWLR INSTANCE = new InheritedRainLongswordBEWLR();

    /**
     * Both locations are built once, in the vongolafamily namespace with the inventory variant,
     * and each render call only picks one of them.
     */
    private static final ModelResourceLocation ICON =
            model("inherited_rain_longsword_icon");
    private static final ModelResourceLocation SWORD_3D =
            model("inherited_rain_longsword_model");

    private InheritedRainLongswordBEWLR() {
        super(Minecraft.m_91087_().m_167982_(),
                Minecraft.m_91087_().m_167973_());
    }

    private static ModelResourceLocation model(String name) {
        return new ModelResourceLocation(
                ResourceLocation.m_214293_("vongolafamily", name),
                "inventory");
    }

    @Override
    public void m_108829_(ItemStack stack, ItemTransforms.TransformType context, PoseStack poseStack,
                             MultiBufferSource buffer, int packedLight, int packedOverlay) {
        Minecraft mc = Minecraft.m_91087_();
        // Only these four hand contexts count as held. GUI, GROUND, FIXED, HEAD and every other
        // TransformType value fall through to the icon model.
        boolean inHand = context == ItemTransforms.TransformType.FIRST_PERSON_LEFT_HAND
                || context == ItemTransforms.TransformType.FIRST_PERSON_RIGHT_HAND
                || context == ItemTransforms.TransformType.THIRD_PERSON_LEFT_HAND
                || context == ItemTransforms.TransformType.THIRD_PERSON_RIGHT_HAND;
        ModelResourceLocation location = inHand ? SWORD_3D : ICON;
        BakedModel model = mc.m_91304_().m_119422_(location);
        poseStack.m_85836_();
        // Whichever model was chosen, the same render type built from TextureAtlas.f_118259_ is
        // used, so both models draw from that one atlas.
        VertexConsumer vertexConsumer = ItemRenderer.m_115222_(
                buffer,
                RenderType.m_110458_(TextureAtlas.f_118259_),
                true,
                stack.m_41790_());
        mc.m_91291_().m_115189_(model, stack, packedLight, packedOverlay, poseStack, vertexConsumer);
        // This closes the m_85836_ call above, and the two calls must stay paired so the caller's
        // pose stack is left as it was.
        poseStack.m_85849_();
    }
}
