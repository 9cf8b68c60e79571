// Stand-in for net.minecraft.client.model.geom.builders.PartDefinition: only what the mod uses.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
   private final PartPose pose;
   private final Map<String, PartDefinition> children = new LinkedHashMap<>();

   PartDefinition(PartPose pose) {
      this.pose = pose;
   }

   /**
    * Cubes are dropped, so a baked part keeps only its children and rotations.
    */
   public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
      PartDefinition child = new PartDefinition(pose);
      children.put(name, child);
      return child;
   }

   ModelPart bake() {
      Map<String, ModelPart> parts = new LinkedHashMap<>();
      children.forEach((name, child) -> parts.put(name, child.bake()));
      ModelPart part = new ModelPart(parts);
      part.f_104203_ = pose.xRot;
      part.f_104204_ = pose.yRot;
      part.f_104205_ = pose.zRot;
      return part;
   }
}
