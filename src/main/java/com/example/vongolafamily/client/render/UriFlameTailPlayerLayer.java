/*
 * Draws a GeckoLib tail model attached to the player's body when InheritedCaiVisualState marks the
 * player visible, with a texture chosen from the player's fuel type. Before drawing, it sets each
 * tail bone's rotations so that a sine wave travels down the bone chain. Its amplitude grows with
 * limb swing, shrinks while sprinting and is damped right after a rocket boost. The boost tick is
 * a static field shared by every instance, set through notifyRocketBoost.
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

public class UriFlameTailPlayerLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>
        implements IGeoRenderer<AbstractClientPlayer> {
    private static final ResourceLocation GEOMETRY =
            ResourceLocation.m_214293_("vongolafamily", "geo/uri_flame_tail.geo.json");

    /**
     * Initial value keeps the boost window closed until the first notification.
     */
    private static long lastRocketBoostTick = -1000L;

    private static final ResourceLocation TEXTURE =
            ResourceLocation.m_214293_("vongolafamily", "textures/entity/uri/uri_tail_storm.png");

    public static void notifyRocketBoost(long gameTime) {
        lastRocketBoostTick = gameTime;
    }

    public UriFlameTailPlayerLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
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
        // A new ResourceLocation is built for each call, one per fuel type.
        return switch (InheritedCaiVisualState.getFuel(player)) {
            case STORM -> ResourceLocation.m_214293_("vongolafamily", "textures/entity/uri/uri_tail_storm.png");
            case RAIN -> ResourceLocation.m_214293_("vongolafamily", "textures/entity/uri/uri_tail_rain.png");
            case LIGHTNING -> ResourceLocation.m_214293_("vongolafamily", "textures/entity/uri/uri_tail_lightning.png");
            case SUN -> ResourceLocation.m_214293_("vongolafamily", "textures/entity/uri/uri_tail_sun.png");
            case CLOUD -> ResourceLocation.m_214293_("vongolafamily", "textures/entity/uri/uri_tail_cloud.png");
        };
    }

    private void animateTail(GeoModel model, AbstractClientPlayer player, float limbSwing,
                             float limbSwingAmount, float ageInTicks) {
        // limbSwingAmount is capped at 1, so the amplitude ranges from 0.10 to 0.22 radians before
        // sprint and boost scaling. A full swing while sprinting gives 0.22 × 0.35 = 0.077.
        float speed = Math.min(1.0F, limbSwingAmount);
        float wave = ageInTicks * 0.12F;
        boolean sprinting = player.m_20142_();
        float maxAngle = 0.10F + speed * 0.12F;
        float sprintBraking = sprinting ? 0.35F : 1.0F;
        maxAngle *= sprintBraking;

        // Boost al volar: durante ~1 segundo deja de cascadear y cae con gravedad.
        float boostRelax = 0.0F;
        // Uses the player's level time against the shared boost tick, with the same 0 to 19 tick
        // window as the ear layer.
        float elapsed = player.f_19853_.m_46467_() - lastRocketBoostTick;
        if (elapsed >= 0 && elapsed < 20) {
            // progress falls from 1 toward 0.05 across the window and squaring it eases the effect
            // out. At elapsed 10, progress is 0.5 and boostRelax is 0.25.
            float progress = 1.0F - (elapsed / 20.0F);
            boostRelax = progress * progress;
        }
        // At the moment of a boost the amplitude drops to 15% of normal, then recovers as
        // boostRelax decays.
        maxAngle *= (1.0F - boostRelax * 0.85F);

        for (GeoBone root : model.topLevelBones) {
            animateTailBone(root, wave, maxAngle, 0, sprinting, boostRelax);
        }
    }

    /**
     * Bones with other names are left unrotated but still deepen the recursion, so they still add
     * to the phase lag of their descendants.
     */
    private void animateTailBone(GeoBone bone, float wave, float maxAngle, int depth, boolean sprinting, float boostRelax) {
        String name = bone.getName();

        if (name.equals("tail_base") || name.startsWith("tail_seg") || name.equals("tail_tip") || name.equals("tail_plume")) {
            // Each level of depth lags the wave by 0.35 radians, so the swing appears to travel
            // from base to tip.
            float segmentOffset = depth * 0.35F;
            bone.setRotationY((float) Math.sin(wave - segmentOffset) * maxAngle);

            // Sprint freno natural: la cola se vuelve un poco más rígida al correr.
            float sprintTailBrake = sprinting ? -0.045F : 0.0F;
            // Pitch is rewritten every frame. It is −0.045 while sprinting, plus up to −0.12 at
            // the start of a boost, falling to 0 as boostRelax decays.
            float gravityFlop = -0.12F * boostRelax;
            bone.setRotationX(sprintTailBrake + gravityFlop);
        }

        for (GeoBone child : bone.childBones) {
            animateTailBone(child, wave, maxAngle, depth + 1, sprinting, boostRelax);
        }
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                        AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                        float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!InheritedCaiVisualState.isVisible(player)) return;
        GeoModel model = GeckoLibCache.getInstance().getGeoModels().get(GEOMETRY);
        if (model == null) return;

        // Rotations are set before the pose stack is touched and before any bone is drawn.
        animateTail(model, player, limbSwing, limbSwingAmount, ageInTicks);

        poseStack.m_85836_();
        // Applying the body part's transform makes the tail follow body rotation; the offset and
        // two half-turns below place and orient the model.
        this.m_117386_().f_102810_.m_104299_(poseStack);
        poseStack.m_85837_(0.0D, 1.65D, 0.0D);
        poseStack.m_85845_(Vector3f.f_122225_.m_122240_(180.0F));
        poseStack.m_85845_(Vector3f.f_122223_.m_122240_(180.0F));

        // The texture is chosen per player through the same method the renderer uses to query this
        // layer's texture.
        VertexConsumer vertices = buffer.m_6299_(RenderType.m_110473_(this.m_117347_(player)));
        for (GeoBone topLevelBone : model.topLevelBones) {
            renderRecursively(topLevelBone, poseStack, vertices, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }

        poseStack.m_85849_();
    }
}
