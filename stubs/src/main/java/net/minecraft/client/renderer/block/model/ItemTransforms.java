// Stand-in for net.minecraft.client.renderer.block.model.ItemTransforms: only what the mod uses.
package net.minecraft.client.renderer.block.model;

public class ItemTransforms {

   public enum TransformType {
      THIRD_PERSON_LEFT_HAND,
      THIRD_PERSON_RIGHT_HAND,
      FIRST_PERSON_LEFT_HAND,
      FIRST_PERSON_RIGHT_HAND,
      FIXED
   }
}
