// Stand-in for net.minecraft.world.level.material.FluidState: only what the mod uses.
package net.minecraft.world.level.material;

// The stand-in world has no fluids, so every block's fluid state is the empty one.
public class FluidState {
   public static final FluidState EMPTY = new FluidState();

   public boolean m_76178_() {
      return this == EMPTY;
   }
}
