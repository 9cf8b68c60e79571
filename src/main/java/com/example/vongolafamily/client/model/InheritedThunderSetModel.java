/*
 * Defines a model of horns, claws, feet and lightning strips and poses it to match a player.
 * createBodyLayer builds the part tree, and the constructor then looks up parts in that tree by
 * the same names, so the two must stay in step. copyPlayerPose copies rotations from a PlayerModel
 * onto head, body, arms and legs. The per-entity setup hook is empty, so that copy is the only
 * thing in this class that poses the parts. m_7695_ draws the whole tree, while renderRightClaw
 * and renderLeftClaw each draw one claw subtree.
 */
package com.example.vongolafamily.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * T only satisfies EntityModel's type parameter; no method here reads the entity.
 */
public class InheritedThunderSetModel<T extends Entity> extends EntityModel<T> {
    /**
     * Key that identifies this model's layer; it holds no geometry itself.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
        new ModelLayerLocation(
            new ResourceLocation("vongolafamily", "inherited_thunder_set_visual"),
            "main"
        );

    /**
     * Handles into the part tree, resolved once in the constructor; copyPlayerPose writes
     * rotations only into head, body and the four limb parts.
     */
    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart leftHorn;
    private final ModelPart rightHorn;
    private final ModelPart body;
    private final ModelPart bodyLightning;
    private final ModelPart rightArm;
    private final ModelPart rightClaw;
    private final ModelPart leftArm;
    private final ModelPart leftClaw;
    private final ModelPart rightLeg;
    private final ModelPart rightFoot;
    private final ModelPart leftLeg;
    private final ModelPart leftFoot;
    /**
     * These four groups are never rotated by copyPlayerPose, so they keep the pose they were built
     * with.
     */
    private final ModelPart rightArmLightning;
    private final ModelPart leftArmLightning;
    private final ModelPart rightLegLightning;
    private final ModelPart leftLegLightning;

    /**
     * Horns, bodyLightning, claws and feet are looked up under their parents rather than under
     * root, matching the nesting built in createBodyLayer; renaming a part there requires the same
     * rename here.
     */
    public InheritedThunderSetModel(ModelPart root) {
        this.root = root.m_171324_("root");
        this.head = this.root.m_171324_("head");
        this.leftHorn = this.head.m_171324_("left_horn");
        this.rightHorn = this.head.m_171324_("right_horn");
        this.body = this.root.m_171324_("body");
        this.bodyLightning = this.body.m_171324_("body_lightning");
        this.rightArm = this.root.m_171324_("right_arm");
        this.rightClaw = this.rightArm.m_171324_("right_claw");
        this.leftArm = this.root.m_171324_("left_arm");
        this.leftClaw = this.leftArm.m_171324_("left_claw");
        this.rightLeg = this.root.m_171324_("right_leg");
        this.rightFoot = this.rightLeg.m_171324_("right_foot");
        this.leftLeg = this.root.m_171324_("left_leg");
        this.leftFoot = this.leftLeg.m_171324_("left_foot");
        this.rightArmLightning = this.root.m_171324_("right_arm_lightning");
        this.leftArmLightning = this.root.m_171324_("left_arm_lightning");
        this.rightLegLightning = this.root.m_171324_("right_leg_lightning");
        this.leftLegLightning = this.root.m_171324_("left_leg_lightning");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();
        // Root is shifted down 24 and every direct child shifts back up by its own amount, so a
        // child's net height is 24 plus its offset; for example the head's 24 + (-24) puts it at
        // 0.
        PartDefinition root = partdefinition.m_171599_("root", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 24.0F, 0.0F));
        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, -24.0F, 0.0F));
        PartDefinition left_horn = head.m_171599_("left_horn", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        // Each horn is two tilted boxes, with the left horn at negative x and the right at
        // positive x and the last angle's sign flipped (-0.4363 vs 0.4363, about 25 degrees in
        // radians), so an edit to one horn usually needs the mirrored edit on the other.
        left_horn.m_171599_("left_horn_r1", CubeListBuilder.m_171558_().m_171514_(20, 26).m_171488_(-0.7F, -2.8F, -0.7F, 1.3F, 3.0F, 1.2F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.8F, -9.4F, -0.8F, 0.384F, 0.0F, -0.4363F));
        left_horn.m_171599_("left_horn_r2", CubeListBuilder.m_171558_().m_171514_(16, 26).m_171488_(-1.0F, -2.7F, -1.0F, 1.9F, 3.2F, 1.7F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.4F, -7.5F, -0.5F, 0.2094F, 0.0F, -0.3142F));
        PartDefinition right_horn = head.m_171599_("right_horn", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        right_horn.m_171599_("right_horn_r1", CubeListBuilder.m_171558_().m_171514_(28, 26).m_171488_(-0.6F, -2.8F, -0.7F, 1.3F, 3.0F, 1.2F, new CubeDeformation(0.0F)), PartPose.m_171423_(2.8F, -9.4F, -1.1F, 0.384F, 0.0F, 0.4363F));
        right_horn.m_171599_("right_horn_r2", CubeListBuilder.m_171558_().m_171514_(24, 26).m_171488_(-0.9F, -2.7F, -1.0F, 1.9F, 3.2F, 1.7F, new CubeDeformation(0.0F)), PartPose.m_171423_(2.4F, -7.5F, -0.5F, 0.2094F, 0.0F, 0.3142F));
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, -24.0F, 0.0F));
        PartDefinition body_lightning = body.m_171599_("body_lightning", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        // The three strips sit on body's lightning child, so unlike the limb strips they turn with
        // the body when copyPlayerPose rotates it.
        body_lightning.m_171599_("body_lightning_r1", CubeListBuilder.m_171558_().m_171514_(13, 34).m_171480_().m_171488_(-1.0F, -0.3F, -0.35F, 2.0F, 0.6F, 0.55F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(-2.2F, 8.1F, -3.5F, 0.0F, 0.0F, 0.6109F));
        body_lightning.m_171599_("body_lightning_r2", CubeListBuilder.m_171558_().m_171514_(10, 35).m_171488_(-0.8F, -0.3F, -0.35F, 1.7F, 0.6F, 0.55F, new CubeDeformation(0.0F)), PartPose.m_171423_(6.625F, -1.925F, -3.2F, 0.0F, -0.5236F, -0.5585F));
        body_lightning.m_171599_("body_lightning_r3", CubeListBuilder.m_171558_().m_171514_(10, 35).m_171480_().m_171488_(-0.8F, -0.3F, -0.3F, 1.6F, 0.6F, 0.55F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(3.7F, -4.95F, 5.475F, 0.0F, 0.0F, 0.4887F));
        // Arm pivots end up at x = ±5 and height 24 + (-22) = 2, which is the point the copied arm
        // rotations swing around.
        PartDefinition right_arm = root.m_171599_("right_arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(5.0F, -22.0F, 0.0F));
        // The claw box starts 0.4 above the pivot and is 11.2 tall, so it reaches 10.8 below it,
        // which is why the prong group below is placed near 11.38.
        PartDefinition right_claw = right_arm.m_171599_("right_claw", CubeListBuilder.m_171558_().m_171514_(0, 15).m_171488_(-1.25F, -0.4F, -2.25F, 4.5F, 11.2F, 4.5F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        // Three prongs, each 0.76 wide, start at -1.73, -0.38 and 0.97, which spaces them 1.35
        // apart; the group is tilted by 0.9774 radians, about 56 degrees.
        right_claw.m_171599_("right_claw_r1", CubeListBuilder.m_171558_().m_171514_(20, 24).m_171488_(-1.73F, -0.8659F, -2.3334F, 0.76F, 0.75F, 3.1F, new CubeDeformation(0.0F))
                .m_171514_(16, 20).m_171488_(-0.38F, -0.8659F, -2.3334F, 0.76F, 0.75F, 3.1F, new CubeDeformation(0.0F))
                .m_171514_(12, 16).m_171488_(0.97F, -0.8659F, -2.3334F, 0.76F, 0.75F, 3.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.0F, 11.3821F, -1.4859F, 0.9774F, 0.0F, 0.0F));
        PartDefinition left_arm = root.m_171599_("left_arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(-5.0F, -22.0F, 0.0F));
        PartDefinition left_claw = left_arm.m_171599_("left_claw", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-3.25F, -0.4F, -2.25F, 4.5F, 11.2F, 4.5F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        left_claw.m_171599_("left_claw_r1", CubeListBuilder.m_171558_().m_171514_(8, 12).m_171488_(-1.73F, -0.375F, -1.55F, 0.76F, 0.75F, 3.1F, new CubeDeformation(0.0F))
                .m_171514_(4, 8).m_171488_(-0.38F, -0.375F, -1.55F, 0.76F, 0.75F, 3.1F, new CubeDeformation(0.0F))
                .m_171514_(0, 4).m_171488_(0.97F, -0.375F, -1.55F, 0.76F, 0.75F, 3.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.0F, 11.3821F, -1.4859F, 0.9774F, 0.0F, 0.0F));
        // Leg pivots end up at x = ±1.9 and height 24 + (-12) = 12; the foot box runs from 3.3 to
        // 12.3 below that pivot.
        PartDefinition right_leg = root.m_171599_("right_leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(1.9F, -12.0F, 0.0F));
        PartDefinition right_foot = right_leg.m_171599_("right_foot", CubeListBuilder.m_171558_().m_171514_(16, 13).m_171488_(-1.9F, 3.3F, -2.4F, 4.3F, 9.0F, 4.7F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        right_foot.m_171599_("right_foot_r1", CubeListBuilder.m_171558_().m_171514_(18, 33).m_171488_(-0.45F, -0.4F, -2.7F, 0.9F, 1.4F, 2.7F, new CubeDeformation(0.0F))
                .m_171514_(12, 33).m_171488_(-2.75F, -0.4F, -2.7F, 0.9F, 1.4F, 2.7F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.2F, 11.2F, -2.0F, 0.1745F, 0.0F, 0.0F));
        PartDefinition left_leg = root.m_171599_("left_leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(-1.9F, -12.0F, 0.0F));
        PartDefinition left_foot = left_leg.m_171599_("left_foot", CubeListBuilder.m_171558_().m_171514_(16, 0).m_171488_(-2.375F, 3.3F, -2.4F, 4.3F, 9.0F, 4.7F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        left_foot.m_171599_("left_foot_r1", CubeListBuilder.m_171558_().m_171514_(6, 33).m_171488_(-0.45F, -0.4F, -2.7F, 0.9F, 1.4F, 2.7F, new CubeDeformation(0.0F))
                .m_171514_(0, 33).m_171488_(1.85F, -0.4F, -2.7F, 0.9F, 1.4F, 2.7F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.2F, 11.2F, -2.0F, 0.1745F, 0.0F, 0.0F));
        // Each limb lightning group shares its limb's pivot but hangs from root, so it lines up
        // with the limb only while that limb is unrotated.
        PartDefinition right_arm_lightning = root.m_171599_("right_arm_lightning", CubeListBuilder.m_171558_(), PartPose.m_171419_(5.0F, -22.0F, 0.0F));
        right_arm_lightning.m_171599_("right_arm_lightning_r1", CubeListBuilder.m_171558_().m_171514_(7, 10).m_171488_(-1.1F, -0.25F, -0.35F, 2.2F, 0.55F, 0.55F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.0F, 6.2F, -3.15F, 0.6824F, -0.4553F, -0.8668F));
        right_arm_lightning.m_171599_("right_arm_lightning_r2", CubeListBuilder.m_171558_().m_171514_(5, 34).m_171488_(0.2F, -0.35F, -0.3F, 2.1F, 0.55F, 0.55F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.0F, 3.8F, 5.6F, 0.0F, 0.0F, 0.5585F));
        PartDefinition left_arm_lightning = root.m_171599_("left_arm_lightning", CubeListBuilder.m_171558_(), PartPose.m_171419_(-5.0F, -22.0F, 0.0F));
        left_arm_lightning.m_171599_("left_arm_lightning_r1", CubeListBuilder.m_171558_().m_171514_(4, 6).m_171488_(-1.1F, -0.25F, -0.35F, 2.2F, 0.55F, 0.55F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.0F, 6.2F, 4.6F, 0.0F, 0.0F, -0.5236F));
        left_arm_lightning.m_171599_("left_arm_lightning_r2", CubeListBuilder.m_171558_().m_171514_(2, 28).m_171488_(-1.05F, -0.275F, -0.275F, 2.1F, 0.55F, 0.55F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.1613F, 4.7158F, -4.8616F, -1.3296F, -0.0774F, 0.8633F));
        PartDefinition right_leg_lightning = root.m_171599_("right_leg_lightning", CubeListBuilder.m_171558_(), PartPose.m_171419_(1.9F, -12.0F, 0.0F));
        right_leg_lightning.m_171599_("right_leg_lightning_r1", CubeListBuilder.m_171558_().m_171514_(2, 25).m_171480_().m_171488_(-1.5F, -0.35F, -0.3F, 2.0F, 0.55F, 0.5F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.1F, 7.2F, -2.4F, 0.0F, 0.0F, -0.6109F));
        right_leg_lightning.m_171599_("right_leg_lightning_r2", CubeListBuilder.m_171558_().m_171514_(1, 22).m_171480_().m_171488_(-0.2F, -0.35F, -0.25F, 2.0F, 0.55F, 0.5F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.1F, 3.6F, 4.6F, 0.0F, 0.0F, 0.5585F));
        PartDefinition left_leg_lightning = root.m_171599_("left_leg_lightning", CubeListBuilder.m_171558_(), PartPose.m_171419_(-1.9F, -12.0F, 0.0F));
        left_leg_lightning.m_171599_("left_leg_lightning_r1", CubeListBuilder.m_171558_().m_171514_(32, 18).m_171488_(-1.5F, -0.35F, -0.3F, 2.0F, 0.55F, 0.5F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.1F, 7.2F, 4.6F, 0.0F, 0.0F, -0.6109F));
        left_leg_lightning.m_171599_("left_leg_lightning_r2", CubeListBuilder.m_171558_().m_171514_(30, 14).m_171488_(-1.0F, -0.275F, -0.25F, 2.0F, 0.55F, 0.5F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.6089F, 3.9545F, -3.618F, 0.0F, 0.5629F, 0.5585F));
        // The two 64s are the texture size that all the texture offsets above are laid out in; an
        // offset past 64 would fall outside the texture.
        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }

    /**
     * Must run before rendering each frame for the parts to follow the player. Head and body are
     * copied directly, and the limbs go through copyLimbRotation.
     */
    public void copyPlayerPose(PlayerModel<?> playerModel) {
        copyRotation(this.head, playerModel.f_102808_);
        copyRotation(this.body, playerModel.f_102810_);
        copyLimbRotation(this.rightArm, playerModel.f_102811_);
        copyLimbRotation(this.leftArm, playerModel.f_102812_);
        copyLimbRotation(this.rightLeg, playerModel.f_102813_);
        copyLimbRotation(this.leftLeg, playerModel.f_102814_);
        copyLimbRotation(this.rightArm, playerModel.f_102811_);
        copyLimbRotation(this.leftArm, playerModel.f_102812_);

        // While playerModel.f_102608_ is positive, one arm is overwritten with the other player
        // arm's values, without inversion. For example, if the right player arm has -1.2 and the
        // left has -0.3, then -1.2 < -0.3 and leftArm takes the right arm's three values,
        // replacing the inverted copy made above. Otherwise rightArm takes the left arm's values.
        if (playerModel.f_102608_ > 0.0F) {
            if (playerModel.f_102811_.f_104203_ < playerModel.f_102812_.f_104203_) {
                this.leftArm.f_104203_ = playerModel.f_102811_.f_104203_;
                this.leftArm.f_104204_ = playerModel.f_102811_.f_104204_;
                this.leftArm.f_104205_ = playerModel.f_102811_.f_104205_;
            } else {
                this.rightArm.f_104203_ = playerModel.f_102812_.f_104203_;
                this.rightArm.f_104204_ = playerModel.f_102812_.f_104204_;
                this.rightArm.f_104205_ = playerModel.f_102812_.f_104205_;
            }
        }
    }

    // Limbs are copied with inverted x and z rotations.
    private static void copyLimbRotation(ModelPart target, ModelPart playerLimb) {
        // For example a player value of 0.5 in the first field becomes -0.5 here, while the middle
        // field passes through unchanged.
        target.f_104203_ = -playerLimb.f_104203_;
        target.f_104204_ = playerLimb.f_104204_;
        target.f_104205_ = -playerLimb.f_104205_;
    }

    /**
     * Plain copy with no sign change, used only for head and body.
     */
    private static void copyRotation(ModelPart target, ModelPart playerPart) {
        target.f_104203_ = playerPart.f_104203_;
        target.f_104204_ = playerPart.f_104204_;
        target.f_104205_ = playerPart.f_104205_;
    }

    /**
     * Left empty, so the parts keep whatever rotations copyPlayerPose last wrote, and nothing is
     * animated from limbSwing, age or head angles.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    /**
     * Rendering starts at the claw rather than at root, so any root or right_arm transform must
     * already be on the caller's poseStack. The push and pop keep this call from changing that
     * stack for later draws, and the four 1.0 values leave the texture colours untinted.
     */
    public void renderRightClaw(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay) {
        poseStack.m_85836_();
        rightClaw.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }

    /**
     * Same pattern as renderRightClaw, for the left claw subtree.
     */
    public void renderLeftClaw(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay) {
        poseStack.m_85836_();
        leftClaw.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }

    /**
     * Draws everything under root, including both claws and all lightning groups, with the
     * caller's tint.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        root.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
