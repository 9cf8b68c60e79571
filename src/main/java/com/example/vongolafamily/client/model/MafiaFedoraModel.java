/*
 * Defines and draws a fedora mesh of six boxes, all attached to one part named "head".
 * createBodyLayer builds the mesh, the constructor picks that part out of a root baked from it,
 * and rendering hands the pose stack, buffer, light, overlay and colour straight to that part. The
 * model never poses itself, so where the hat lands depends on the transform the caller has already
 * pushed, as MafiaFedoraArmorModel does with the humanoid head.
 */
package com.example.vongolafamily.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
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
 * Entity model for the Mafia Fedora. It only renders a "head" part.
 */
public class MafiaFedoraModel<T extends Entity> extends EntityModel<T> {

    /**
     * MafiaFedoraArmorModel bakes its fedora mesh from this location, which ties the layer built
     * by createBodyLayer to that wrapper.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            new ResourceLocation("vongolafamily", "mafia_fedora"),
            "main"
    );

    private final ModelPart head;

    public MafiaFedoraModel(ModelPart root) {
        // The name must match the part defined in createBodyLayer; a root with no "head" child
        // cannot supply it.
        this.head = root.m_171324_("head");
    }

    /**
     * The boxes stack with no gaps: brim y -7.2 to -6.2, band -8.6 to -7.2 (height 1.4), crown
     * -12.8 to -8.6 (height 4.2), and two top strips -13.8 to -12.8 at x 1.2..4.3 and -4.3..-1.2,
     * leaving a 2.4-wide gap between them.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshDefinition = new MeshDefinition();
        PartDefinition partDefinition = meshDefinition.m_171576_();

        // "head" carries all cubes with no additional transform.
        partDefinition.m_171599_(
                "head",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        // Fedora brim
                        .m_171488_(-7.5F, -7.2F, -7.5F, 15.0F, 1.0F, 15.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 17)
                        .m_171488_(-6.5F, -6.8F, -8.3F, 13.0F, 1.0F, 0.8F, new CubeDeformation(0.0F))
                        .m_171514_(0, 34)
                        .m_171488_(-4.7F, -8.6F, -4.7F, 9.4F, 1.4F, 9.4F, new CubeDeformation(0.0F))
                        .m_171514_(0, 20)
                        .m_171488_(-4.5F, -12.8F, -4.5F, 9.0F, 4.2F, 9.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 46)
                        .m_171488_(1.2F, -13.8F, -4.2F, 3.1F, 1.0F, 8.4F, new CubeDeformation(0.0F))
                        .m_171514_(24, 46)
                        .m_171488_(-4.3F, -13.8F, -4.2F, 3.1F, 1.0F, 8.4F, new CubeDeformation(0.0F)),
                PartPose.f_171404_
        );

        // The UV origins set before each box are positions inside this 64 by 64 texture.
        return LayerDefinition.m_171565_(meshDefinition, 64, 64);
    }

    public ModelPart getHead() {
        return head;
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // No animation for the fedora head piece.
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        head.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
