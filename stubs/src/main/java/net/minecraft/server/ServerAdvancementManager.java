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
         ResourceLocation id = new ResourceLocation(ns, path);
         this.advancements.put(id, new Advancement(id));
      }
   }

   // The advancement with that id; the stand-in has no vanilla advancement tree, so an id it does not know is added.
   public Advancement getOrAdd(ResourceLocation id) {
      return this.advancements.computeIfAbsent(id, Advancement::new);
   }

   public Collection<Advancement> m_136028_() {
      return Collections.unmodifiableCollection(this.advancements.values());
   }
}
