// Stand-in for net.minecraft.world.phys.shapes.VoxelShape: only what the mod uses.
package net.minecraft.world.phys.shapes;

// Blocks in the stand-in are either full cubes or have no shape.
public final class VoxelShape {
   public static final VoxelShape EMPTY = new VoxelShape(true);
   public static final VoxelShape BLOCK = new VoxelShape(false);

   private final boolean empty;

   private VoxelShape(boolean empty) {
      this.empty = empty;
   }

   public boolean m_83281_() {
      return empty;
   }
}
