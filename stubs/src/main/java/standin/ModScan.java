// Stand-in host: finds the mod's @Mod classes and its @Mod.EventBusSubscriber classes, as FML's scan does, and its client-side classes.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;

final class ModScan {
   // How a class file names an annotation it carries (in its constant pool).
   private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
   private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

   final List<Class<?>> mods = new ArrayList<>();
   final List<Class<?>> subscribers = new ArrayList<>();
   // The classes only the client has in the game: in a client package, named for the client (a
   // clientbound packet is on both sides), or subscribing to events on the client alone.
   final List<Class<?>> clientClasses = new ArrayList<>();

   private ModScan() {
   }

   // Scans the classes folder or jar this launcher was loaded from: the mod is compiled into it with the stand-in.
   static ModScan scan() {
      ClassLoader loader = ModScan.class.getClassLoader();
      // Class name -> whether it names @Mod / @Mod.EventBusSubscriber.
      TreeMap<String, boolean[]> classes = new TreeMap<>();
      try {
         Path root = Path.of(ModScan.class.getProtectionDomain().getCodeSource().getLocation().toURI());
         if (Files.isDirectory(root)) {
            try (Stream<Path> walk = Files.walk(root)) {
               for (Path file : (Iterable<Path>) walk.filter(p -> p.toString().endsWith(".class"))::iterator) {
                  note(classes, root.relativize(file).toString().replace('\\', '/'), Files.newInputStream(file));
               }
            }
         } else {
            try (JarFile jar = new JarFile(root.toFile())) {
               for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                  JarEntry entry = e.nextElement();
                  if (entry.getName().endsWith(".class")) {
                     note(classes, entry.getName(), jar.getInputStream(entry));
                  }
               }
            }
         }
      } catch (IOException | URISyntaxException e) {
         throw new IllegalStateException("cannot read the mod's classes", e);
      }

      ModScan scan = new ModScan();
      List<String> packages = new ArrayList<>();
      classes.forEach((name, names) -> {
         if (names[0]) {
            Class<?> c = load(name, loader);
            if (c.isAnnotationPresent(Mod.class)) {
               scan.mods.add(c);
               packages.add(c.getPackageName() + ".");
            }
         }
      });
      if (scan.mods.isEmpty()) {
         throw new IllegalStateException("no @Mod class found");
      }
      List<String> modIds = scan.mods.stream().map(c -> c.getAnnotation(Mod.class).value()).toList();
      // Subscribers are looked for in the mods' package trees; like FML, one naming another mod id is left alone.
      classes.forEach((name, names) -> {
         if (names[1] && packages.stream().anyMatch(name::startsWith)) {
            Class<?> c = load(name, loader);
            Mod.EventBusSubscriber info = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (info != null && (info.modid().isEmpty() || modIds.contains(info.modid()))) {
               scan.subscribers.add(c);
            }
         }
      });
      classes.forEach((name, names) -> {
         String simple = name.substring(name.lastIndexOf('.') + 1);
         if (packages.stream().anyMatch(name::startsWith) && (name.contains(".client.")
               || simple.contains("Client") && !simple.contains("Clientbound") || names[1] && clientOnly(load(name, loader)))) {
            scan.clientClasses.add(load(name, loader));
         }
      });
      return scan;
   }

   private static boolean clientOnly(Class<?> c) {
      Mod.EventBusSubscriber info = c.getAnnotation(Mod.EventBusSubscriber.class);
      return info != null && Arrays.equals(info.value(), new Dist[] { Dist.CLIENT });
   }

   // Reads the class file as Latin-1 text, so the ASCII names in its constant pool can be searched.
   private static void note(TreeMap<String, boolean[]> classes, String path, InputStream in) throws IOException {
      String bytes;
      try (in) {
         bytes = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
      }
      String name = path.substring(0, path.length() - ".class".length()).replace('/', '.');
      classes.put(name, new boolean[] { bytes.contains(MOD), bytes.contains(SUBSCRIBER) });
   }

   // Loads without initializing: the class's static parts run when the mod first uses it.
   private static Class<?> load(String name, ClassLoader loader) {
      try {
         return Class.forName(name, false, loader);
      } catch (ClassNotFoundException e) {
         throw new IllegalStateException(e);
      }
   }
}
