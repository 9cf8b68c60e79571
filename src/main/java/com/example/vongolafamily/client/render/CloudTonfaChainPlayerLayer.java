/*
 * Player render layer that draws a spinning GeckoLib chain at the hand of a player using a
 * CloudTonfaItem in the main hand. The chain appears only after at least HOLD_THRESHOLD_TICKS
 * ticks of use. A mirrored second chain is drawn on the other arm when the offhand item is also a
 * tonfa. The geometry is fetched directly from GeckoLibCache by GEOMETRY, and its bones are drawn
 * with renderRecursively from IGeoRenderer. Each chain is attached to an arm part of the player
 * model, then offset, scaled, tilted and spun inside its own pose bracket.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.item.custom.CloudTonfaItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Vector3f;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;

import software.bernie.geckolib3.geo.render.built.GeoBone;
import software.bernie.geckolib3.geo.render.built.GeoModel;
import software.bernie.geckolib3.model.provider.GeoModelProvider;
import software.bernie.geckolib3.renderers.geo.IGeoRenderer;
import software.bernie.geckolib3.resource.GeckoLibCache;

public class CloudTonfaChainPlayerLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> implements IGeoRenderer<AbstractClientPlayer> {

    private static final ResourceLocation GEOMETRY = ResourceLocation.m_214293_(
        "vongolafamily", "geo/cloud_tonfa_chain.geo.json");

    private static final ResourceLocation TEXTURE = ResourceLocation.m_214293_(
        "vongolafamily", "textures/item/cloud_tonfa_chain.png");

    // Tick minimi di utilizzo del tonfa prima di mostrare la catena.
    private static final int HOLD_THRESHOLD_TICKS = 8;

    public CloudTonfaChainPlayerLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override public MultiBufferSource getCurrentRTB() { return null; }
    @Override public GeoModelProvider getGeoModelProvider() { return null; }

    @Override
    public ResourceLocation m_117347_(AbstractClientPlayer player) { return TEXTURE; }

    /**
     * Delegates to the layer's texture getter so both lookups return the same location.
     */
    @Override
    public ResourceLocation getTextureLocation(AbstractClientPlayer player) { return m_117347_(player); }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
                      AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                      float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        // La catena si mostra solo mentre il giocatore usa il tonfa in mano principale
        // da almeno HOLD_THRESHOLD_TICKS tick.
        if (!(player.m_21205_().m_41720_() instanceof com.example.vongolafamily.item.custom.CloudTonfaItem)) return;

        int heldTicks = player.m_21252_();
        // All three must hold: the player is using an item, the hand in use is the main hand, and
        // the counter has reached the threshold.
        boolean holdingAiming = player.m_6117_()
                && player.m_7655_() == InteractionHand.MAIN_HAND
                && heldTicks >= HOLD_THRESHOLD_TICKS;
        if (!holdingAiming) return;

        GeoModel model = GeckoLibCache.getInstance().getGeoModels().get(GEOMETRY);
        // If GEOMETRY is absent from the cache, the layer draws nothing for this frame.
        if (model == null) return;

        poseStack.m_85836_();

        // 1. Sposta il PoseStack sul braccio della mano principale del giocatore
        if (player.m_5737_() == HumanoidArm.RIGHT) {
            ((PlayerModel<?>) m_117386_()).f_102811_.m_104299_(poseStack);
        } else {
            ((PlayerModel<?>) m_117386_()).f_102812_.m_104299_(poseStack);
        }

        // 2. Porta la catena verso il pugno
        poseStack.m_85837_(-0.15, 0.77, 0.31);

        // Scalatura della catena
        poseStack.m_85841_(0.50f, 0.50f, 0.80f);

        // Inclinazione di 25° attorno all'asse Z
        poseStack.m_85845_(Vector3f.f_122227_.m_122240_(25.0f));

        // Rotazione continua attorno all'asse X
        float spinAngle = (ageInTicks * 120.0f) % 360.0f;
        poseStack.m_85845_(Vector3f.f_122223_.m_122240_(spinAngle));

        // Built from TEXTURE directly, which is the same value m_117347_ returns.
        VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_110458_(TEXTURE));

        for (GeoBone bone : model.topLevelBones) {
            renderRecursively(bone, poseStack, buffer, packedLight, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);
        }
        poseStack.m_85849_();

        // --- Seconda catena nell'altra mano, se anche la mano secondaria tiene un tonfa ---
        if (player.m_21206_().m_41720_() instanceof com.example.vongolafamily.item.custom.CloudTonfaItem) {
            poseStack.m_85836_();

            if (player.m_5737_() == HumanoidArm.RIGHT) {
                ((PlayerModel<?>) m_117386_()).f_102812_.m_104299_(poseStack);
            } else {
                ((PlayerModel<?>) m_117386_()).f_102811_.m_104299_(poseStack);
            }

            // Posizione sul braccio secondario
            poseStack.m_85837_(0.05, 0.77, 0.31);

            // Scalatura della catena
            poseStack.m_85841_(0.50f, 0.50f, 0.80f);

            // Inclinazione specchiata di -25° attorno all'asse Z
            poseStack.m_85845_(Vector3f.f_122227_.m_122240_(-25.0f));

            // Stessa rotazione continua attorno all'asse X
            float offhandSpinAngle = (ageInTicks * 120.0f) % 360.0f;
            poseStack.m_85845_(Vector3f.f_122223_.m_122240_(offhandSpinAngle));

            VertexConsumer offhandBuffer = bufferSource.m_6299_(RenderType.m_110458_(TEXTURE));
            for (GeoBone bone : model.topLevelBones) {
                renderRecursively(bone, poseStack, offhandBuffer, packedLight, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);
            }
            poseStack.m_85849_();
        }
    }
}
