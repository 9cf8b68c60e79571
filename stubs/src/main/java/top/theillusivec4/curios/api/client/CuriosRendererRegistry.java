// Stand-in for top.theillusivec4.curios.api.client.CuriosRendererRegistry: the renderer registered for each curio item.
package top.theillusivec4.curios.api.client;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import net.minecraft.world.item.Item;

public class CuriosRendererRegistry {
   private static final Map<Item, Supplier<ICurioRenderer>> RENDERERS = new ConcurrentHashMap<>();

   public static void register(Item item, Supplier<ICurioRenderer> renderer) {
      RENDERERS.put(item, renderer);
   }

   public static Optional<ICurioRenderer> getRenderer(Item item) {
      // Runs the supplier on every lookup, unlike Curios, which caches one renderer per item.
      return Optional.ofNullable(RENDERERS.get(item)).map(Supplier::get);
   }
}
