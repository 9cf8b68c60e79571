// Stand-in for net.minecraft.core.BlockPos: only what the mod uses.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;
import net.minecraft.util.Mth;

public class BlockPos extends Vec3i {
   public BlockPos(int x, int y, int z) {
      super(x, y, z);
   }

   public BlockPos(double x, double y, double z) {
      super(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
   }

   public BlockPos m_7918_(int dx, int dy, int dz) {
      return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz);
   }

   public BlockPos m_7494_() {
      return m_7918_(0, 1, 0);
   }

   public BlockPos m_6630_(int n) {
      return m_7918_(0, n, 0);
   }

   public BlockPos m_7495_() {
      return m_7918_(0, -1, 0);
   }

   public BlockPos m_121945_(Direction direction) {
      return m_5484_(direction, 1);
   }

   public BlockPos m_5484_(Direction direction, int n) {
      return m_7918_(direction.m_122429_() * n, direction.m_122430_() * n, direction.m_122431_() * n);
   }

   public BlockPos m_7949_() {
      return this;
   }

   public MutableBlockPos m_122032_() {
      return new MutableBlockPos(x, y, z);
   }

   // Every position of the box from a to b; like the game, one mutable position is reused.
   public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
      int minX = Math.min(a.x, b.x), minY = Math.min(a.y, b.y), minZ = Math.min(a.z, b.z);
      int sizeX = Math.abs(a.x - b.x) + 1, sizeY = Math.abs(a.y - b.y) + 1, sizeZ = Math.abs(a.z - b.z) + 1;
      long total = (long) sizeX * sizeY * sizeZ;
      return () -> new Iterator<>() {
         private final MutableBlockPos cursor = new MutableBlockPos();
         private long index;

         public boolean hasNext() {
            return index < total;
         }

         public BlockPos next() {
            if (index >= total) throw new NoSuchElementException();
            int i = (int) (index % sizeX), j = (int) (index / sizeX % sizeY), k = (int) (index / sizeX / sizeY);
            index++;
            return cursor.m_122178_(minX + i, minY + j, minZ + k);
         }
      };
   }

   public static class MutableBlockPos extends BlockPos {
      public MutableBlockPos() {
         this(0, 0, 0);
      }

      public MutableBlockPos(int x, int y, int z) {
         super(x, y, z);
      }

      public BlockPos m_7918_(int dx, int dy, int dz) {
         return new BlockPos(x + dx, y + dy, z + dz);
      }

      public MutableBlockPos m_122178_(int x, int y, int z) {
         this.x = x;
         this.y = y;
         this.z = z;
         return this;
      }

      public MutableBlockPos m_122184_(int dx, int dy, int dz) {
         return m_122178_(x + dx, y + dy, z + dz);
      }

      public BlockPos m_7949_() {
         return new BlockPos(x, y, z);
      }
   }
}
