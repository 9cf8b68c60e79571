package com.example.vongolafamily.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Armour model of the Thunder Horns: the humanoid parts are kept so the armour layer can pose it,
 * but only the two horns are drawn, on the head's transform.
 */
public class ThunderHornsModel<T extends LivingEntity> extends HumanoidModel<T> {

    /**
     * Registered with createBodyLayer in ClientModEvents; ThunderHornsItem bakes its model from
     * this same location.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            new ResourceLocation("vongolafamily", "thunder_horns"),
            "main"
    );

    private final ModelPart horns;

    public ThunderHornsModel(ModelPart root) {
        super(root);
        // Looked up by the name given in createBodyLayer.
        this.horns = root.m_171324_("horns");
    }

    /**
     * The horns sit beside the top of the head (the head box spans x -4..4, y -8..0): each has a
     * stub growing sideways and a tip bending upward, tilted slightly outward.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshDefinition = HumanoidModel.m_170681_(new CubeDeformation(0.0F), 0.0F);
        PartDefinition root = meshDefinition.m_171576_();

        PartDefinition horns = root.m_171599_("horns", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        horns.m_171599_("right_horn",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171488_(-3.0F, -1.0F, -1.0F, 3.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 4)
                        .m_171488_(-3.5F, -4.0F, -0.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-4.0F, -6.5F, -1.0F, 0.0F, 0.0F, -0.2F));
        horns.m_171599_("left_horn",
                CubeListBuilder.m_171558_()
                        .m_171514_(10, 0)
                        .m_171488_(0.0F, -1.0F, -1.0F, 3.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(10, 4)
                        .m_171488_(2.5F, -4.0F, -0.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(4.0F, -6.5F, -1.0F, 0.0F, 0.0F, 0.2F));

        // 64x32, the armour texture size the humanoid parts expect.
        return LayerDefinition.m_171565_(meshDefinition, 64, 32);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        // Follow the head pose copied in by the item, then draw the horns alone.
        poseStack.m_85836_();
        this.f_102808_.m_104299_(poseStack);
        horns.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }
}
