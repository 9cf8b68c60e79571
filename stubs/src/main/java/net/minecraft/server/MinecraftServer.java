// Stand-in for net.minecraft.server.MinecraftServer: only what the mod uses.
package net.minecraft.server;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
   public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("minecraft", "overworld"));
   private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
   private final PlayerList playerList;
   private final ServerAdvancementManager advancements;

   public MinecraftServer() {
      ServerLifecycleHooks.currentServer = this;
      this.levels.put(OVERWORLD, new ServerLevel(this, OVERWORLD));
      // Levels are the overworld plus one per dimension JSON under data/ on the classpath, e.g.
      // mymod/dimension/moon.json gives mymod:moon, instead of the game's saved world settings.
      for (String file : findDataFiles("dimension")) {
         // "<ns>/dimension/<name>.json"
         String ns = file.substring(0, file.indexOf('/'));
         String name = file.substring(ns.length() + "/dimension/".length(), file.length() - ".json".length());
         ResourceKey<Level> key = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation(ns, name));
         this.levels.putIfAbsent(key, new ServerLevel(this, key));
      }
      this.advancements = new ServerAdvancementManager();
      this.playerList = new PlayerList(this);
   }

   public ServerLevel m_129880_(ResourceKey<Level> dimension) {
      return this.levels.get(dimension);
   }

   public ServerLevel m_129783_() {
      return this.levels.get(OVERWORLD);
   }

   public Iterable<ServerLevel> m_129785_() {
      return Collections.unmodifiableCollection(this.levels.values());
   }

   public PlayerList m_6846_() {
      return this.playerList;
   }

   public ServerAdvancementManager m_129889_() {
      return this.advancements;
   }

   public void tickServer() {
      MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
      for (ServerLevel level : List.copyOf(this.levels.values())) {
         level.tick();
      }
      MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
      // The game's tick leaves dead players alone; this stub passes each player for whom m_21224_
      // is true to m_11236_ with false once the end event is posted.
      for (ServerPlayer player : List.copyOf(this.playerList.m_11314_())) {
         if (player.m_21224_()) {
            this.playerList.m_11236_(player, false);
         }
      }
   }

   // Files "<ns>/<folder>/<path>.json" found under data/ on the classpath (directories and jars), sorted.
   public static List<String> findDataFiles(String folder) {
      TreeSet<String> found = new TreeSet<>();
      try {
         ClassLoader loader = Thread.currentThread().getContextClassLoader();
         if (loader == null) {
            loader = MinecraftServer.class.getClassLoader();
         }
         Enumeration<URL> roots = loader.getResources("data");
         while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            if (url.getProtocol().equals("file")) {
               Path root = Path.of(URI.create(url.toString()));
               try (Stream<Path> walk = Files.walk(root)) {
                  walk.filter(Files::isRegularFile).forEach(p -> found.add(root.relativize(p).toString().replace('\\', '/')));
               }
            } else if (url.getProtocol().equals("jar")) {
               JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
               for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                  String name = e.nextElement().getName();
                  if (name.startsWith("data/") && !name.endsWith("/")) {
                     found.add(name.substring("data/".length()));
                  }
               }
            }
         }
      } catch (IOException e) {
         throw new IllegalStateException("cannot read data files", e);
      }
      List<String> result = new ArrayList<>();
      for (String file : found) {
         int slash = file.indexOf('/');
         if (slash > 0 && file.startsWith(folder + "/", slash + 1) && file.endsWith(".json")) {
            result.add(file);
         }
      }
      return result;
   }
}
