// Stand-in for software.bernie.geckolib3.geo.render.built.GeoModel: only what the mod uses.
package software.bernie.geckolib3.geo.render.built;

import java.util.ArrayList;
import java.util.List;

public class GeoModel {
   public final List<GeoBone> topLevelBones = new ArrayList<>();
}
