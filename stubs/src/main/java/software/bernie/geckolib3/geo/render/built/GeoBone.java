// Stand-in for software.bernie.geckolib3.geo.render.built.GeoBone: only what the mod uses.
package software.bernie.geckolib3.geo.render.built;

import java.util.ArrayList;
import java.util.List;

public class GeoBone {
   public final List<GeoBone> childBones = new ArrayList<>();
   private final String name;
   private float rotationX;
   private float rotationY;
   private float rotationZ;

   public GeoBone(String name) {
      this.name = name;
   }

   public String getName() {
      return name;
   }

   /**
    * Rotations are only stored here. GeckoLib applies them when the bone is drawn.
    */
   public void setRotationX(float value) {
      this.rotationX = value;
   }

   public void setRotationY(float value) {
      this.rotationY = value;
   }

   public void setRotationZ(float value) {
      this.rotationZ = value;
   }
}
