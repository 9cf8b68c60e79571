/*
 * Draws a GeckoLib ear model on a player's head when InheritedCaiVisualState marks that player
 * visible, textured by the player's selected fuel type. Each frame it fetches the model from the
 * GeckoLib cache and applies the head part's transform. It sets rotations on the ear_left and
 * ear_right bones from the player's movement state, then hands each top-level bone to
 * IGeoRenderer's renderRecursively. A static last-boost tick, set through notifyRocketBoost, is
 * shared by every instance. While the current game time is within 20 ticks of it, every player
 * drawn by this layer shows the boost pose.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.ability.inherited.storm.cai.CaiFuelType;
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
import net.minecraft.util.Mth;

import software.bernie.geckolib3.geo.render.built.GeoBone;
import software.bernie.geckolib3.geo.render.built.GeoModel;
import software.bernie.geckolib3.model.provider.GeoModelProvider;
import software.bernie.geckolib3.renderers.geo.IGeoRenderer;
import software.bernie.geckolib3.resource.GeckoLibCache;

public class UriFlameEarsPlayerLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>
        implements IGeoRenderer<AbstractClientPlayer> {
    private static final ResourceLocation GEOMETRY =
            ResourceLocation.m_214293_("vongolafamily", "geo/uri_flame_ears.geo.json");

    private static final ResourceLocation STORM_TEXTURE =
            ResourceLocation.m_214293_("vongolafamily", "textures/entity/uri/uri_ears_storm.png");
    private static final ResourceLocation RAIN_TEXTURE =
            ResourceLocation.m_214293_("vongolafamily", "textures/entity/uri/uri_ears_rain.png");
    private static final ResourceLocation LIGHTNING_TEXTURE =
            ResourceLocation.m_214293_("vongolafamily", "textures/entity/uri/uri_ears_lightning.png");
    private static final ResourceLocation SUN_TEXTURE =
            ResourceLocation.m_214293_("vongolafamily", "textures/entity/uri/uri_ears_sun.png");
    private static final ResourceLocation CLOUD_TEXTURE =
            ResourceLocation.m_214293_("vongolafamily", "textures/entity/uri/uri_ears_cloud.png");

    /**
     * Starting far in the past keeps the boost window closed until a boost is first notified; at
     * game time 0 the elapsed value is 1000.
     */
    private static long lastRocketBoostTick = -1000L;

    public UriFlameEarsPlayerLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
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
        return getSelectedEarTexture(player);
    }

    /**
     * Stores a single tick for all players; a later call replaces the earlier one.
     */
    public static void notifyRocketBoost(long gameTick) {
        lastRocketBoostTick = gameTick;
    }

    private boolean isRocketBoostAnimationActive(AbstractClientPlayer player) {
        // The window covers elapsed values 0 through 19. A stored tick ahead of the level's time
        // gives a negative elapsed value and no boost pose.
        long elapsedTicks = player.f_19853_.m_46467_() - lastRocketBoostTick;
        return elapsedTicks >= 0 && elapsedTicks < 20;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                        AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                        float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!InheritedCaiVisualState.isVisible(player)) return;

        // Returns before pushing the pose stack when the model is not in the cache, so the stack
        // stays balanced.
        GeoModel model = GeckoLibCache.getInstance().getGeoModels().get(GEOMETRY);
        if (model == null) return;

        poseStack.m_85836_();

        // Applying the head part's transform makes the ears follow head yaw and pitch.
        this.m_117386_().f_102808_.m_104299_(poseStack);

        // Move to the top of the head and flip the ears upright.
        poseStack.m_85837_(0.0D, 1.5D, 0.0D);
        poseStack.m_85845_(Vector3f.f_122223_.m_122240_(180.0F));

        // Bone rotations must be set before renderRecursively reads them in this same frame.
        animateEars(model, player, ageInTicks, partialTicks);

        VertexConsumer vertices = buffer.m_6299_(RenderType.m_110473_(m_117347_(player)));

        // renderRecursively draws each bone and then its children with the shared consumer and
        // light.
        for (GeoBone topLevelBone : model.topLevelBones) {
            renderRecursively(topLevelBone, poseStack, vertices, packedLight,
                    OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }

        poseStack.m_85849_();
    }

    private ResourceLocation getSelectedEarTexture(AbstractClientPlayer player) {
        CaiFuelType selectedFuel = InheritedCaiVisualState.getFuel(player);

        // The switch covers all five fuel types, each mapped to its own ear texture.
        return switch (selectedFuel) {
            case STORM -> STORM_TEXTURE;
            case RAIN -> RAIN_TEXTURE;
            case LIGHTNING -> LIGHTNING_TEXTURE;
            case SUN -> SUN_TEXTURE;
            case CLOUD -> CLOUD_TEXTURE;
        };
    }

    private void animateEars(GeoModel model, AbstractClientPlayer player, float ageInTicks, float partialTicks) {
        GeoBone earLeft = null;
        GeoBone earRight = null;

        // Only direct children of top-level bones are searched; if a name repeats, the last match
        // wins.
        for (GeoBone topLevelBone : model.topLevelBones) {
            for (GeoBone child : topLevelBone.childBones) {
                if ("ear_left".equals(child.getName())) {
                    earLeft = child;
                } else if ("ear_right".equals(child.getName())) {
                    earRight = child;
                }
            }
        }

        // If either ear is missing, no rotation is written and the bones keep whatever rotation
        // they already had.
        if (earLeft == null || earRight == null) return;

        // The square root of the horizontal squared length gives horizontal speed in blocks per
        // tick, ignoring vertical motion.
        float speed = (float) player.m_20184_().m_165925_();
        speed = Mth.m_14116_(speed);

        boolean sprinting = player.m_20142_();
        boolean moving = speed > 0.025F;

        float pitchMotion;
        float swayMotion;

        // Boost takes precedence over sprinting, sprinting over walking, walking over idle. Boost
        // and sprint use a fixed pitch (1.15 or 0.70 rad) with a small sway, while walking and
        // idle use only slow sine oscillations.
        if (isRocketBoostAnimationActive(player)) {
            pitchMotion = 1.15F;
            swayMotion = Mth.m_14031_(ageInTicks * 0.65F) * 0.035F;
        } else if (sprinting) {
            pitchMotion = 0.70F;
            swayMotion = Mth.m_14031_(ageInTicks * 0.45F) * 0.040F;
        } else if (moving) {
            pitchMotion = Mth.m_14031_(ageInTicks * 0.30F) * 0.080F;
            swayMotion = Mth.m_14031_(ageInTicks * 0.25F) * 0.060F;
        } else {
            pitchMotion = Mth.m_14031_(ageInTicks * 0.10F) * 0.035F;
            swayMotion = Mth.m_14031_(ageInTicks * 0.08F) * 0.025F;
        }

        // Both ears share the negated pitch, while sway is mirrored: a sway of 0.03 turns the left
        // ear +0.03 and the right −0.03 around Z.
        earLeft.setRotationX(-pitchMotion);
        earRight.setRotationX(-pitchMotion);
        earLeft.setRotationZ(swayMotion);
        earRight.setRotationZ(-swayMotion);
    }
}
