package com.example.vongolafamily.client.render;

import com.example.vongolafamily.item.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.CuriosRendererRegistry;
import top.theillusivec4.curios.api.client.ICurioRenderer;

/**
 * Curio renderers for the worn items nothing else draws: every ring, and the two pairs of gloves
 * without a player layer. The handwraps and the weapon boxes have their own player layers.
 */
public class CuriosRenderers {

    private static final List<RegistryObject<Item>> RINGS = List.of(
            ModItems.SKY_VONGOLA_RING, ModItems.STORM_VONGOLA_RING, ModItems.RAIN_VONGOLA_RING,
            ModItems.SUN_VONGOLA_RING, ModItems.LIGHTNING_VONGOLA_RING, ModItems.CLOUD_VONGOLA_RING,
            ModItems.MIST_VONGOLA_RING,
            ModItems.INHERITED_STORM_RING, ModItems.INHERITED_RAIN_RING, ModItems.INHERITED_SUN_RING,
            ModItems.INHERITED_LIGHTNING_RING, ModItems.INHERITED_CLOUD_RING, ModItems.INHERITED_MIST_RING,
            ModItems.MARE_RING_SKY, ModItems.MARE_RING_STORM, ModItems.MARE_RING_RAIN, ModItems.MARE_RING_SUN,
            ModItems.MARE_RING_LIGHTNING, ModItems.MARE_RING_CLOUD, ModItems.MARE_RING_MIST,
            ModItems.SPINSTER_RING, ModItems.PHANTOM_RING);

    /**
     * Runs in client setup, after the items exist.
     */
    public static void registerCuriosRenderers() {
        for (RegistryObject<Item> ring : RINGS) {
            CuriosRendererRegistry.register(ring.get(), () -> new HandCurioRenderer(false));
        }
        CuriosRendererRegistry.register(ModItems.VONGOLA_GLOVES.get(), () -> new HandCurioRenderer(true));
        CuriosRendererRegistry.register(ModItems.X_GLOVES_VERSION_VR.get(), () -> new HandCurioRenderer(true));
    }

    /**
     * Draws the worn item small at the hand, following the arm's pose in the wearer's model. Rings
     * go on the right hand, one step up the fingers per ring slot; gloves go on both hands.
     */
    private static final class HandCurioRenderer implements ICurioRenderer {
        private final boolean bothHands;

        private HandCurioRenderer(boolean bothHands) {
            this.bothHands = bothHands;
        }

        @Override
        public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack, SlotContext slotContext,
                PoseStack poseStack, RenderLayerParent<T, M> renderLayerParent, MultiBufferSource buffer, int light,
                float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw,
                float headPitch) {
            // Only humanoid models have arms to follow.
            if (!(renderLayerParent.m_7200_() instanceof HumanoidModel<?> model)) return;

            renderAtHand(model.f_102811_, stack, slotContext.index(), poseStack, buffer, light);
            if (bothHands) {
                renderAtHand(model.f_102812_, stack, slotContext.index(), poseStack, buffer, light);
            }
        }

        private static void renderAtHand(ModelPart arm, ItemStack stack, int index, PoseStack poseStack,
                                         MultiBufferSource buffer, int light) {
            poseStack.m_85836_();
            arm.m_104299_(poseStack);
            // The arm pivots at the shoulder; the hand is 10 pixels (0.625) down the arm.
            poseStack.m_85837_(0.0, 0.625 - index * 0.0625, 0.0);
            poseStack.m_85841_(0.25F, 0.25F, 0.25F);
            Minecraft.m_91087_().m_91291_().m_174269_(stack, ItemTransforms.TransformType.FIXED, light,
                    OverlayTexture.f_118083_, poseStack, buffer, 0);
            poseStack.m_85849_();
        }
    }
}
