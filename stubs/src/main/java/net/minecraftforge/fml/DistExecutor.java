// Stand-in for net.minecraftforge.fml.DistExecutor: only what the mod uses.
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

// Client and server run in one process, as in single-player: the running side is the client.
public class DistExecutor {
   public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
      if (dist == Dist.CLIENT) {
         toRun.get().run();
      }
   }
}
