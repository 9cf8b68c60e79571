/*
 * Renders the cloud tonfa item in two ways, chosen by display context. Hand contexts go through
 * the GeckoLib item renderer with its geo model, which is moved and flipped first. Every other
 * context draws a separate baked icon model fetched from the model manager. Both branches push the
 * pose stack before changing it and pop it afterwards, so the caller's pose comes back unchanged.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.CloudTonfaGeoModel;
import com.example.vongolafamily.item.custom.CloudTonfaItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Vector3f;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib3.renderers.geo.GeoItemRenderer;

public class CloudTonfaGeoRenderer extends GeoItemRenderer<CloudTonfaItem> {

    /**
     * Key for the flat icon model, looked up in the model manager on every non-hand render.
     */
    private static final ModelResourceLocation ICON_MODEL = new ModelResourceLocation(
            ResourceLocation.m_214293_("vongolafamily", "cloud_tonfa_icon"),
            "inventory"
    );

    public CloudTonfaGeoRenderer() {
        super(new CloudTonfaGeoModel());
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
        // Despite its name, this is true for both first- and third-person hand contexts, so both
        // take the geo path. GUI, ground, fixed and the remaining contexts fall to the icon
        // branch.
        boolean is3rdPerson = context == ItemTransforms.TransformType.FIRST_PERSON_LEFT_HAND ||
                context == ItemTransforms.TransformType.FIRST_PERSON_RIGHT_HAND ||
                context == ItemTransforms.TransformType.THIRD_PERSON_LEFT_HAND ||
                context == ItemTransforms.TransformType.THIRD_PERSON_RIGHT_HAND;

        if (is3rdPerson){
            poseStack.m_85836_();
            // Offsets the geo model by 0.05, 0.75 and 1.25 and turns it 180 degrees about one axis
            // before the parent renderer draws it. The pop right after the draw undoes both
            // changes.
            poseStack.m_85837_(0.05, 0.75, 1.25);
            poseStack.m_85845_(Vector3f.f_122223_.m_122240_(180f));
            super.m_108829_(stack, context, poseStack, buffer, packedLight, packedOverlay);
            poseStack.m_85849_();
        } else {

            Minecraft mc = Minecraft.m_91087_();
            // The icon is drawn with no transform of its own beyond whatever pose the caller
            // already set.
            net.minecraft.client.resources.model.BakedModel icon = mc.m_91304_().m_119422_(ICON_MODEL);

            poseStack.m_85836_();

            // The last argument is stack.m_41790_(), so the icon follows the stack's own state.
            VertexConsumer consumer = ItemRenderer.m_115222_(
                    buffer,
                    RenderType.m_110458_(TextureAtlas.f_118259_),
                    true,
                    stack.m_41790_()
            );

            mc.m_91291_().m_115189_(
                    icon,
                    stack,
                    packedLight,
                    packedOverlay,
                    poseStack,
                    consumer
            );

            poseStack.m_85849_();
        }
    }
}
