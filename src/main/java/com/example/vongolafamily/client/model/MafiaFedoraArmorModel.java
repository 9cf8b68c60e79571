package com.example.vongolafamily.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Renders the Mafia Fedora on the wearer's head by following the head pose
 * of the original humanoid model and drawing the fedora mesh on top.
 */
public class MafiaFedoraArmorModel<T extends LivingEntity> extends HumanoidModel<T> {

    private final MafiaFedoraModel<T> fedoraModel;

    public MafiaFedoraArmorModel(ModelPart root) {
        super(root);
        // The fedora mesh is baked from its own layer, separate from the humanoid root.
        this.fedoraModel = new MafiaFedoraModel<>(Minecraft.m_91087_().m_167973_()
                .m_171103_(MafiaFedoraModel.LAYER_LOCATION));
    }

    /**
     * Draws only the fedora mesh. The humanoid parts of this model are not rendered by this
     * method.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        // Apply the head transform to the poseStack so that the fedora renders on the head.
        poseStack.m_85836_();
        this.f_102808_.m_104299_(poseStack);
        // Light, overlay and colour pass through unchanged, so any tint the caller applies also
        // reaches the fedora.
        fedoraModel.m_7695_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }

    /**
     * Holds one model per ClientExt, built on the first request and then reused for every wearer
     * and slot.
     */
    public static class ClientExt implements IClientItemExtensions {
        private MafiaFedoraArmorModel<LivingEntity> model;

        @Override
        public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity,
                                                      ItemStack itemStack,
                                                      EquipmentSlot equipmentSlot,
                                                      HumanoidModel<?> original) {
            // The model is built lazily here, not in a constructor, because building it reads the
            // game's baked model layers.
            if (this.model == null) {
                ModelPart root =
                        Minecraft.m_91087_().m_167973_()
                                .m_171103_(ModelLayers.f_171164_);
                this.model = new MafiaFedoraArmorModel<>(root);
            }

            // Copy the head pose from the original model and show only the head part.
            this.model.f_102808_.m_104315_(original.f_102808_);
            this.model.f_102809_.f_104207_ = false;
            this.model.f_102810_.f_104207_ = false;
            this.model.f_102811_.f_104207_ = false;
            this.model.f_102812_.f_104207_ = false;
            this.model.f_102813_.f_104207_ = false;
            this.model.f_102814_.f_104207_ = false;
            this.model.f_102808_.f_104207_ = true;

            return this.model;
        }
    }
}
