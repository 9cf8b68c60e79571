/*
 * Draws a pair of three-band wraps on a player's forearms whenever a Curios slot on that player
 * holds the Sacred Handwraps item. createBodyLayer defines the two wrap parts on a 64 by 64
 * texture, and the constructor fetches them by name from the baked root it is given. For each
 * frame the render method copies a part transform from the parent player model onto the pose
 * stack, shifts sideways by OUTWARD_OFFSET and draws the wrap with the fixed texture.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.item.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import top.theillusivec4.curios.api.CuriosApi;

public class SacredHandwrapsPlayerLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.m_214293_("vongolafamily", "textures/armor/sacred_handwraps.png");

    // Sideways shift that moves each wrap slightly outward from its arm.
    private static final double OUTWARD_OFFSET = 0.065D;
    /**
     * Fetched by name in the constructor, so these names must match the ones given to the part
     * definitions in createBodyLayer.
     */
    private final ModelPart rightWrap;
    private final ModelPart leftWrap;

    public SacredHandwrapsPlayerLayer(PlayerRenderer parent, ModelPart bakedRoot) {
        super((RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>) parent);
        this.rightWrap = bakedRoot.m_171324_("right_wrap");
        this.leftWrap = bakedRoot.m_171324_("left_wrap");
    }

    /**
     * Each band is centred on the arm's axis, for example -2.15 + 4.3 / 2 = 0, and -2.25 + 4.5 / 2
     * = 0. The two parts use identical cubes and differ only in the first number of each offset
     * call, 0 for the right wrap and 32 for the left, so each wrap reads its own region of the
     * texture.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // Three stacked bands around the lower arm, each a little wider than the one above.
        root.m_171599_("right_wrap", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171481_(-2.15F, 6.0F, -2.15F, 4.3F, 2.0F, 4.3F)
                        .m_171514_(0, 16).m_171481_(-2.20F, 8.0F, -2.20F, 4.4F, 2.2F, 4.4F)
                        .m_171514_(0, 32).m_171481_(-2.25F, 10.0F, -2.25F, 4.5F, 2.0F, 4.5F),
                PartPose.f_171404_);
        root.m_171599_("left_wrap", CubeListBuilder.m_171558_()
                        .m_171514_(32, 0).m_171481_(-2.15F, 6.0F, -2.15F, 4.3F, 2.0F, 4.3F)
                        .m_171514_(32, 16).m_171481_(-2.20F, 8.0F, -2.20F, 4.4F, 2.2F, 4.4F)
                        .m_171514_(32, 32).m_171481_(-2.25F, 10.0F, -2.25F, 4.5F, 2.0F, 4.5F),
                PartPose.f_171404_);
        // The 64 by 64 size must agree with the texture file and with the offsets above, where the
        // highest offsets used are 32 and 32.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, AbstractClientPlayer player,
            float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // The Curios lookup runs on every frame for every rendered player, and nothing at all is
        // drawn when it finds no handwraps.
        if (!CuriosApi.getCuriosHelper().findFirstCurio(player, ModItems.SACRED_HANDWRAPS.get()).isPresent()) return;

        // Both wraps write into this one consumer built from TEXTURE, so they share a single
        // buffer and texture.
        VertexConsumer vertices = buffers.m_6299_(RenderType.m_110458_(TEXTURE));
        PlayerModel<AbstractClientPlayer> playerModel = m_117386_();

        // Each wrap is drawn between its own pair of pose stack calls, so the arm transform and
        // offset for one wrap do not carry over to the other wrap or to later layers.
        poseStack.m_85836_();
        playerModel.f_102811_.m_104299_(poseStack);
        // The right wrap shifts by -0.065 and the left wrap by +0.065 on the first axis, so each
        // one moves away from the body.
        poseStack.m_85837_(-OUTWARD_OFFSET, 0.0D, 0.0D);
        this.rightWrap.m_104301_(poseStack, vertices, packedLight, OverlayTexture.f_118083_);
        poseStack.m_85849_();

        poseStack.m_85836_();
        playerModel.f_102812_.m_104299_(poseStack);
        poseStack.m_85837_(OUTWARD_OFFSET, 0.0D, 0.0D);
        this.leftWrap.m_104301_(poseStack, vertices, packedLight, OverlayTexture.f_118083_);
        poseStack.m_85849_();
    }
}
