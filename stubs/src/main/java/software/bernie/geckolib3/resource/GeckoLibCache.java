// Stand-in for software.bernie.geckolib3.resource.GeckoLibCache: only what the mod uses.
package software.bernie.geckolib3.resource;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib3.geo.render.built.GeoModel;

public class GeckoLibCache {
   private static final GeckoLibCache INSTANCE = new GeckoLibCache();
   // No geometry files are loaded, so this stays empty.
   private final Map<ResourceLocation, GeoModel> geoModels = new HashMap<>();

   public static GeckoLibCache getInstance() {
      return INSTANCE;
   }

   public Map<ResourceLocation, GeoModel> getGeoModels() {
      return geoModels;
   }
}
