/*
 * Player render layer that draws an extra set model over the player while
 * InheritedThunderSetClientState.isActive() is true. The model is built once in the constructor
 * from InheritedThunderSetModel.LAYER_LOCATION. On each call, the layer copies the parent player
 * model's current pose into the set model, then draws it with a fixed texture. The check takes no
 * player argument, so while it is true the set is drawn on every player this layer renders.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.ability.inherited.lightning.InheritedThunderSetClientState;
import com.example.vongolafamily.client.model.InheritedThunderSetModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * 雷之套装的玩家贴体视觉层：激活时（见 {@link InheritedThunderSetClientState}）复制玩家模型姿态并叠加绘制套装模型。
 */
public class InheritedThunderSetPlayerLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation(
        "vongolafamily",
        "textures/entity/inherited_thunder_set_visual.png"
    );

    private final InheritedThunderSetModel<AbstractClientPlayer> thunderModel;

    public InheritedThunderSetPlayerLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
        // The model part is baked once per layer, not once per frame, so the layer location must
        // already be registered when this layer is constructed.
        thunderModel = new InheritedThunderSetModel<>(
            Minecraft.m_91087_().m_167973_().m_171103_(InheritedThunderSetModel.LAYER_LOCATION)
        );
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
                          AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                          float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!InheritedThunderSetClientState.isActive()) {
            return;
        }
        PlayerModel<AbstractClientPlayer> playerModel = m_117386_();
        // The pose is copied on every call from the parent model, which already holds this
        // player's pose, so the set follows its limbs and head. The angle arguments of this method
        // are not used directly.
        thunderModel.copyPlayerPose(playerModel);
        VertexConsumer vertexConsumer = bufferSource.m_6299_(RenderType.m_110473_(TEXTURE));
        // The model is drawn untinted at full alpha with the packed light passed in. It uses
        // OverlayTexture.f_118083_ because this method receives no overlay value.
        thunderModel.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.f, 1.f, 1.f, 1.f);
    }
}
