/*
 * Draws a claw from InheritedThunderSetModel over the first-person arm while
 * InheritedThunderSetClientState.isActive() returns true. The model is built the first time it is
 * needed and is reused after that. Each arm gets its own claw method and a horizontal offset of
 * opposite sign. The event is not cancelled, so the claw is drawn in addition to the normal arm.
 */
package com.example.vongolafamily.client;

import com.example.vongolafamily.ability.inherited.lightning.InheritedThunderSetClientState;
import com.example.vongolafamily.client.model.InheritedThunderSetModel;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 第一人称渲染：在对应手臂上绘制左或右钩爪。
 */
@Mod.EventBusSubscriber(modid = "vongolafamily", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InheritedThunderSetFirstPersonEvents {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("vongolafamily", "textures/entity/inherited_thunder_set_visual.png");

    /**
     * Stays null until the first arm render that has the state active and f_91074_ present.
     */
    private static InheritedThunderSetModel<AbstractClientPlayer> model;

    private InheritedThunderSetFirstPersonEvents() {
    }

    @SubscribeEvent
    public static void onRenderArm(RenderArmEvent event) {
        if (!InheritedThunderSetClientState.isActive()) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) {
            return;
        }

        LocalPlayer player = minecraft.f_91074_;
        if (model == null) {
            model = new InheritedThunderSetModel<>(minecraft.m_167973_().m_171103_(InheritedThunderSetModel.LAYER_LOCATION));
        }

        // Uses the event's buffer source with a render type bound to TEXTURE.
        VertexConsumer vertexConsumer = event.getMultiBufferSource().m_6299_(RenderType.m_110473_(TEXTURE));

        if (event.getArm() == HumanoidArm.RIGHT) {
            // Each branch saves the pose before translating and restores it afterwards, so the
            // offset does not carry over to the rest of the arm rendering that shares this pose
            // stack.
            event.getPoseStack().m_85836_();
            // 微调位移，使钩爪与手臂位置对齐
            event.getPoseStack().m_85837_(-0.5, 0.32, 0.0);
            model.renderRightClaw(event.getPoseStack(), vertexConsumer, event.getPackedLight(), OverlayTexture.f_118083_);
            event.getPoseStack().m_85849_();
        } else {
            event.getPoseStack().m_85836_();
            // Mirrors the right-arm offset on the x axis.
            event.getPoseStack().m_85837_(0.5, 0.32, 0.0);
            model.renderLeftClaw(event.getPoseStack(), vertexConsumer, event.getPackedLight(), OverlayTexture.f_118083_);
            event.getPoseStack().m_85849_();
        }
    }
}
