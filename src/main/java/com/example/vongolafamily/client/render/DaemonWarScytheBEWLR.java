/*
 * Renders the daemon war scythe item, splitting the work by display context. Hand contexts are
 * handed to the shared DaemonWarScytheGeoRenderer instance. All other contexts draw a baked icon
 * model through the vanilla item renderer. The constructor is private, so callers use INSTANCE.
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

public class DaemonWarScytheBEWLR extends BlockEntityWithoutLevelRenderer {

    /**
     * Created when the class first loads; at that moment the constructor reads two objects from
     * the running client.
     */
    public static final DaemonWarScytheBEWLR INSTANCE = new DaemonWarScytheBEWLR();

    private static final ModelResourceLocation ICON_MODEL =
            new ModelResourceLocation(
                    new ResourceLocation("vongolafamily", "daemon_war_scythe_icon"),
                    "inventory"
            );

    /**
     * Passes two objects fetched from the client to the parent constructor.
     */
    private DaemonWarScytheBEWLR() {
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
        // True for first- and third-person hand contexts alike.
        boolean in3rdPerson = context == ItemTransforms.TransformType.FIRST_PERSON_LEFT_HAND ||
                context == ItemTransforms.TransformType.FIRST_PERSON_RIGHT_HAND ||
                context == ItemTransforms.TransformType.THIRD_PERSON_LEFT_HAND ||
                context == ItemTransforms.TransformType.THIRD_PERSON_RIGHT_HAND;

        if (in3rdPerson) {
            // The pose stack is passed on as is, with no push or pop around the call. Returning
            // right after keeps the icon path from drawing as well.
            DaemonWarScytheGeoRenderer.INSTANCE.m_108829_(
                    stack,
                    context,
                    poseStack,
                    buffer,
                    packedLight,
                    packedOverlay
            );
            return;
        }

        Minecraft mc = Minecraft.m_91087_();

        // The icon model is looked up in the model manager by key on each call.
        net.minecraft.client.resources.model.BakedModel model =
                mc.m_91304_().m_119422_(ICON_MODEL);

        // The push here and the pop at the end must stay paired, or the caller's pose would keep
        // this draw's state.
        poseStack.m_85836_();

        // The last argument is stack.m_41790_(), as CloudTonfaGeoRenderer passes.
        VertexConsumer vertexConsumer = ItemRenderer.m_115222_(
                buffer,
                RenderType.m_110458_(TextureAtlas.f_118259_),
                true,
                stack.m_41790_()
        );

        // Draws the baked model's quads for this stack into the consumer at the given light and
        // overlay.
        mc.m_91291_().m_115189_(
                model,
                stack,
                packedLight,
                packedOverlay,
                poseStack,
                vertexConsumer
        );

        poseStack.m_85849_();
    }
}
