/*
 * Adds a player render layer that draws a GeckoLib arrow model attached to a part of the player
 * model, but only while InheritedCaiVisualState reports it visible. The geometry is read directly
 * from GeckoLib's cache rather than through a model provider. Each top-level bone is drawn through
 * IGeoRenderer's recursion. The texture is chosen per player from their fuel, and the vanilla and
 * GeckoLib texture lookups both return that same choice.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.InheritedCaiVisualState;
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

import software.bernie.geckolib3.geo.render.built.GeoBone;
import software.bernie.geckolib3.geo.render.built.GeoModel;
import software.bernie.geckolib3.model.provider.GeoModelProvider;
import software.bernie.geckolib3.renderers.geo.IGeoRenderer;
import software.bernie.geckolib3.resource.GeckoLibCache;

public class EvolvedFlameArrowPlayerLayer
        extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>
        implements IGeoRenderer<AbstractClientPlayer> {

    /**
     * Key into GeckoLib's model cache. If no model is stored under it, render draws nothing.
     */
    private static final ResourceLocation GEOMETRY =
            ResourceLocation.m_214293_(
                    "vongolafamily",
                    "geo/evolved_flame_arrow.geo.json"
            );

    private static final ResourceLocation TEXTURE =
            ResourceLocation.m_214293_(
                    "vongolafamily",
                    "textures/entity/uri/evolved_flame_arrow_storm.png"
            );

    public EvolvedFlameArrowPlayerLayer(
            RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer
    ) {
        super(renderer);
    }

    @Override
    public MultiBufferSource getCurrentRTB() {
        return null;
    }

    @Override
    public GeoModelProvider getGeoModelProvider() {
        return null;
    }

    @Override
    public ResourceLocation m_117347_(AbstractClientPlayer player) {
        // This switch expression over the fuel enum has no default, so it must name every
        // constant. For example, RAIN selects the rain arrow texture. Adding a constant to that
        // enum requires a new case here.
        return switch (InheritedCaiVisualState.getFuel(player)) {
            case STORM -> ResourceLocation.m_214293_(
                    "vongolafamily",
                    "textures/entity/uri/evolved_flame_arrow_storm.png"
            );

            case RAIN -> ResourceLocation.m_214293_(
                    "vongolafamily",
                    "textures/entity/uri/evolved_flame_arrow_rain.png"
            );

            case LIGHTNING -> ResourceLocation.m_214293_(
                    "vongolafamily",
                    "textures/entity/uri/evolved_flame_arrow_lightning.png"
            );

            case SUN -> ResourceLocation.m_214293_(
                    "vongolafamily",
                    "textures/entity/uri/evolved_flame_arrow_sun.png"
            );

            case CLOUD -> ResourceLocation.m_214293_(
                    "vongolafamily",
                    "textures/entity/uri/evolved_flame_arrow_cloud.png"
            );
        };
    }

    @Override
    public void m_6494_(
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            AbstractClientPlayer player,
            float limbSwing,
            float limbSwingAmount,
            float partialTicks,
            float ageInTicks,
            float netHeadYaw,
            float headPitch
    ) {
        // Players whose visual state reports hidden get nothing drawn.
        if (!InheritedCaiVisualState.isVisible(player)) {
            return;
        }

        GeoModel model = GeckoLibCache.getInstance()
                .getGeoModels()
                .get(GEOMETRY);

        // A missing cache entry ends the render quietly instead of failing on null.
        if (model == null) {
            return;
        }

        poseStack.m_85836_();

        // The pose is pushed first so the part transform, translation and rotations below don't
        // carry over to later layers.
        PlayerModel<AbstractClientPlayer> playerModel = this.m_117386_();

        // Applies the transform of one player-model part to the stack, so the arrow moves with
        // that part.
        playerModel.f_102811_.m_104299_(poseStack);

        // Offsets 0.3125, 0.75 and 0.95 from that part. The model is then turned 180 degrees about
        // one axis and 90 degrees about another to orient it.
        poseStack.m_85837_(0.3125D, 0.75D, 0.95D);

        poseStack.m_85845_(Vector3f.f_122225_.m_122240_(180f));
        poseStack.m_85845_(Vector3f.f_122223_.m_122240_(90f));

        // The render type is built from this player's fuel texture, so the buffer and the texture
        // choice always match.
        VertexConsumer vertexConsumer = bufferSource.m_6299_(
                RenderType.m_110473_(m_117347_(player))
        );

        // Draws every top-level bone and, through renderRecursively, its children. All are drawn
        // with the no-overlay value and full white, fully opaque colour.
        for (GeoBone bone : model.topLevelBones) {
            this.renderRecursively(
                    bone,
                    poseStack,
                    vertexConsumer,
                    packedLight,
                    OverlayTexture.f_118083_,
                    1.0F,
                    1.0F,
                    1.0F,
                    1.0F
            );
        }

        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation getTextureLocation(AbstractClientPlayer player) {
        // Keeps GeckoLib's texture lookup on the same per-fuel choice as the vanilla lookup.
        return m_117347_(player);
    }
}
