// Stand-in for net.minecraft.world.level.material.Material: only what the mod uses.
package net.minecraft.world.level.material;

public class Material {
   public static final Material f_76296_ = new Material(true);

   private final boolean replaceable;

   public Material(boolean replaceable) {
      this.replaceable = replaceable;
   }

   public boolean m_76336_() {
      return replaceable;
   }
}
