// Stand-in for net.minecraft.resources.ResourceLocation: only what the mod uses.
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
   private final String namespace;
   private final String path;

   public static final com.mojang.serialization.Codec<ResourceLocation> f_135803_ = json -> new ResourceLocation(json.getAsString());

   public ResourceLocation(String namespace, String path) {
      if (!validNamespace(namespace)) throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
      if (!validPath(path)) throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
      this.namespace = namespace;
      this.path = path;
   }

   public ResourceLocation(String id) {
      // An id starting with a colon gets an empty namespace here, e.g. ":stone" gives ":stone",
      // while the game gives "minecraft:stone".
      this(id.indexOf(':') >= 0 ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
   }

   // tryBuild: null when the parts are not valid
   public static ResourceLocation m_214293_(String namespace, String path) {
      return validNamespace(namespace) && validPath(path) ? new ResourceLocation(namespace, path) : null;
   }

   // tryParse: null when the id is not valid
   public static ResourceLocation m_135820_(String id) {
      try {
         return new ResourceLocation(id);
      } catch (IllegalArgumentException e) {
         return null;
      }
   }

   public String m_135815_() {
      return path;
   }

   public String m_135827_() {
      return namespace;
   }

   private static boolean validNamespace(String s) {
      return s != null && s.chars().allMatch(c -> c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-');
   }

   private static boolean validPath(String s) {
      return s != null && s.chars().allMatch(c -> c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || c == '/');
   }

   public boolean equals(Object o) {
      return o instanceof ResourceLocation other && namespace.equals(other.namespace) && path.equals(other.path);
   }

   public int hashCode() {
      return 31 * namespace.hashCode() + path.hashCode();
   }

   public String toString() {
      return namespace + ":" + path;
   }

   public int compareTo(ResourceLocation other) {
      // Namespace is compared first here, whereas the game compares the path first and the
      // namespace only on a tie.
      int c = namespace.compareTo(other.namespace);
      return c != 0 ? c : path.compareTo(other.path);
   }
}
