/*
 * Renders the Carta Illusoria item stack using one of two baked models chosen by display context.
 * Hand-held views in first and third person get a 3D model, and every other context gets a flat
 * icon model. One shared instance is exposed through INSTANCE. Each call looks up the chosen model
 * from the client's model manager and draws it into a buffer built for the block atlas.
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

public class CartaIllusoriaBEWLR extends BlockEntityWithoutLevelRenderer {
    /**
     * The constructor is private, so this field holds the only instance.
     */
    public static final CartaIllusoriaBEWLR INSTANCE = new CartaIllusoriaBEWLR();

    /**
     * These exact locations are looked up on every render call, so their namespace and path must
     * match the model resources.
     */
    private static final ModelResourceLocation ICON_MODEL = new ModelResourceLocation(
            new ResourceLocation("vongolafamily", "carta_illusoria_icon"), "inventory");
    private static final ModelResourceLocation HELD_3D_MODEL = new ModelResourceLocation(
            new ResourceLocation("vongolafamily", "carta_illusoria_model"), "inventory");

    private CartaIllusoriaBEWLR() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemTransforms.TransformType transformType,
                          PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        Minecraft mc = Minecraft.m_91087_();
        ItemRenderer itemRenderer = mc.m_91291_();

        // Le trasformazioni in mano (prima e terza persona) usano il modello 3D, le altre l'icona
        boolean isHeld = transformType == ItemTransforms.TransformType.FIRST_PERSON_LEFT_HAND
                || transformType == ItemTransforms.TransformType.FIRST_PERSON_RIGHT_HAND
                || transformType == ItemTransforms.TransformType.THIRD_PERSON_LEFT_HAND
                || transformType == ItemTransforms.TransformType.THIRD_PERSON_RIGHT_HAND;

        // GUI, ground, fixed, head and any other non-hand context fall through to the icon model.
        ModelResourceLocation chosenLoc = isHeld ? HELD_3D_MODEL : ICON_MODEL;
        BakedModel model = mc.m_91304_().m_119422_(chosenLoc);

        poseStack.m_85836_();

        // The last argument is read from the stack on each call, so the buffer follows that
        // stack's current state.
        VertexConsumer vertexConsumer = ItemRenderer.m_115222_(
                buffer,
                RenderType.m_110458_(TextureAtlas.f_118259_),
                true,
                stack.m_41790_()
        );

        // The model is drawn between the opening and closing pose calls, so anything it pushes is
        // balanced before returning.
        itemRenderer.m_115189_(model, stack, packedLight, packedOverlay, poseStack, vertexConsumer);
        poseStack.m_85849_();
    }
}
