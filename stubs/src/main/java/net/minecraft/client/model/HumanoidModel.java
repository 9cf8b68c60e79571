// Stand-in for net.minecraft.client.model.HumanoidModel: only what the mod uses.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

/**
 * The game's humanoid model also poses and draws these parts; here only the part lookup and
 * visibility switch do anything.
 */
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> implements ArmedModel {
   private static final String[] PARTS = {"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"};

   public final ModelPart f_102808_;
   public final ModelPart f_102809_;
   public final ModelPart f_102810_;
   public final ModelPart f_102811_;
   public final ModelPart f_102812_;
   public final ModelPart f_102813_;
   public final ModelPart f_102814_;
   public ArmPose f_102815_ = ArmPose.EMPTY;
   public ArmPose f_102816_ = ArmPose.EMPTY;
   public boolean f_102817_;

   public HumanoidModel(ModelPart root) {
      this.f_102808_ = root.m_171324_("head");
      this.f_102809_ = root.m_171324_("hat");
      this.f_102810_ = root.m_171324_("body");
      this.f_102811_ = root.m_171324_("right_arm");
      this.f_102812_ = root.m_171324_("left_arm");
      this.f_102813_ = root.m_171324_("right_leg");
      this.f_102814_ = root.m_171324_("left_leg");
   }

   // The humanoid part tree; cube sizes are not kept, so the deformation and offset change nothing.
   public static MeshDefinition m_170681_(CubeDeformation deformation, float yOffset) {
      MeshDefinition mesh = new MeshDefinition();
      PartDefinition root = mesh.m_171576_();
      for (String part : PARTS) {
         root.m_171599_(part, CubeListBuilder.m_171558_(), PartPose.f_171404_);
      }
      return mesh;
   }

   public void m_8009_(boolean visible) {
      f_102808_.f_104207_ = visible;
      f_102809_.f_104207_ = visible;
      f_102810_.f_104207_ = visible;
      f_102811_.f_104207_ = visible;
      f_102812_.f_104207_ = visible;
      f_102813_.f_104207_ = visible;
      f_102814_.f_104207_ = visible;
   }

   /**
    * Empty here, so the parts keep their baked rotations; the game's model turns head, arms and
    * legs by these angles.
    */
   @Override
   public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
   }

   /**
    * Draws nothing, where the game's model renders each part.
    */
   @Override
   public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
   }

   /**
    * Only one pose here; the game's enum has more.
    */
   public enum ArmPose {
      EMPTY
   }
}
