/*
 * Draws the sword entity each frame by looking up a baked item model, turning the pose stack by
 * the entity's interpolated yaw and pitch, and rendering the model's quads through the item
 * renderer. The pose is pushed before the turns and popped before the base renderer runs, so only
 * the blade is turned.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.entity.ThrownShigureSwordEntity;
import com.example.vongolafamily.item.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Vector3f;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/**
 * Draws the kicked Shigure sword with the same held 3D model ShigureSwordBEWLR uses, turned along
 * the entity's yaw and pitch like a thrown trident.
 */
public class ThrownShigureSwordRenderer extends EntityRenderer<ThrownShigureSwordEntity> {
    /**
     * The "inventory" variant of this id is looked up in the model manager on every frame rather
     * than kept in a field.
     */
    private static final ModelResourceLocation KINTOKI_3D =
            new ModelResourceLocation(new ResourceLocation("vongolafamily", "shigure_soen_ryu_sword_model"), "inventory");

    public ThrownShigureSwordRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Radius 0 gives the flying blade no ground shadow.
        this.f_114477_ = 0.0F;
    }

    @Override
    public ResourceLocation m_5478_(ThrownShigureSwordEntity entity) {
        // The same atlas the render type below samples, since item model quads take their UVs from
        // it.
        return TextureAtlas.f_118259_;
    }

    @Override
    public void m_7392_(ThrownShigureSwordEntity entity, float entityYaw, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        Minecraft mc = Minecraft.m_91087_();
        BakedModel model = mc.m_91304_().m_119422_(KINTOKI_3D);

        poseStack.m_85836_();
        // Angles are interpolated between the last tick and this one, so the blade turns smoothly.
        poseStack.m_85845_(Vector3f.f_122225_.m_122240_(Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_()) - 90.0F));
        // Pitch turns about Z, offset by 90 so the model lies along the flight path; for yaw,
        // partialTicks 0.5 between 10 and 20 gives 15, then -75 degrees about Y.
        poseStack.m_85845_(Vector3f.f_122227_.m_122240_(Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_()) + 90.0F));
        // The last flag off leaves out the enchantment glint.
        VertexConsumer vertexConsumer = ItemRenderer.m_115222_(
                buffer, RenderType.m_110458_(TextureAtlas.f_118259_), true, false
        );
        mc.m_91291_().m_115189_(model, new ItemStack(ModItems.SHIGURE_SOEN_RYU_SWORD.get()), packedLight,
                OverlayTexture.f_118083_, poseStack, vertexConsumer);
        // Popped before super, so the base renderer draws with the unturned pose.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }
}
