// Stand-in for the game's item tags, as far as Curios needs them: data/<ns>/tags/items/<path>.json read from the classpath.
package top.theillusivec4.curios.common;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public final class CurioTags {
   private static final Map<String, Set<String>> TAGS = new HashMap<>();

   private CurioTags() {
   }

   public static boolean contains(String tagId, Item item) {
      ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
      return key != null && items(tagId).contains(key.toString());
   }

   // Item ids of a tag; every copy of the file on the classpath is merged, "#ns:path" values pull in other tags.
   private static Set<String> items(String tagId) {
      Set<String> known = TAGS.get(tagId);
      if (known != null) {
         return known;
      }
      Set<String> items = new HashSet<>();
      TAGS.put(tagId, items);
      String id = withNamespace(tagId);
      int colon = id.indexOf(':');
      String file = "data/" + id.substring(0, colon) + "/tags/items/" + id.substring(colon + 1) + ".json";
      try {
         for (URL url : Collections.list(CurioTags.class.getClassLoader().getResources(file))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
               JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
               // The "replace" field is not read, so every copy is merged, whereas the game lets a
               // replacing file drop the entries of files loaded before it.
               for (JsonElement value : json.getAsJsonArray("values")) {
                  String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                  if (entry.startsWith("#")) {
                     items.addAll(items(entry.substring(1)));
                  } else {
                     items.add(withNamespace(entry));
                  }
               }
            }
         }
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
      return items;
   }

   private static String withNamespace(String id) {
      return id.contains(":") ? id : "minecraft:" + id;
   }
}
