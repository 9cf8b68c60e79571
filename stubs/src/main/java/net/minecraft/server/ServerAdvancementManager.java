// Stand-in for net.minecraft.server.ServerAdvancementManager: the advancements found under data/<ns>/advancements/.
package net.minecraft.server;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
   private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

   public ServerAdvancementManager() {
      for (String file : MinecraftServer.findDataFiles("advancements")) {
         String ns = file.substring(0, file.indexOf('/'));
         String path = file.substring(ns.length() + "/advancements/".length(), file.length() - ".json".length());
         ResourceLocation id = ResourceLocation.fromNamespaceAndPath(ns, path);
         this.advancements.put(id, new Advancement(id));
      }
   }

   public Collection<Advancement> m_136028_() {
      return Collections.unmodifiableCollection(this.advancements.values());
   }
}
