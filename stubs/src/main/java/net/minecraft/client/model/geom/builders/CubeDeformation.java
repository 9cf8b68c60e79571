// Stand-in for net.minecraft.client.model.geom.builders.CubeDeformation: only what the mod uses.
package net.minecraft.client.model.geom.builders;

// Only shapes cubes, which are not kept.
public class CubeDeformation {

   public CubeDeformation(float grow) {
   }
}
