// Stand-in for net.minecraft.world.level.block.Blocks: only what the mod uses.
package net.minecraft.world.level.block;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Material;
import net.minecraftforge.registries.ForgeRegistries;

// The vanilla blocks the mod names, plus stone for the overworld's ground.
public class Blocks {
   private static final Material SOLID = new Material(false);
   private static final Material REPLACEABLE = new Material(true);

   public static final Block f_50016_ = register("air", Properties.m_60939_(Material.f_76296_).m_60910_());
   public static final Block f_50069_ = register("stone", Properties.m_60939_(SOLID).m_60913_(1.5F, 6.0F));
   public static final Block f_50752_ = register("bedrock", Properties.m_60939_(SOLID).m_60913_(-1.0F, 3600000.0F));
   public static final Block f_50083_ = register("fire", Properties.m_60939_(REPLACEABLE).m_60910_());
   public static final Block f_50058_ = register("glass", Properties.m_60939_(SOLID).m_60955_().m_60913_(0.3F, 0.3F));
   public static final Block f_50185_ = register("glass_pane", Properties.m_60939_(SOLID).m_60955_().m_60913_(0.3F, 0.3F));
   public static final Block f_152498_ = register("tinted_glass", Properties.m_60939_(SOLID).m_60955_().m_60913_(0.3F, 0.3F));
   public static final Block f_50147_ = register("white_stained_glass", Properties.m_60939_(SOLID).m_60955_().m_60913_(0.3F, 0.3F));
   public static final Block f_50303_ = register("white_stained_glass_pane", Properties.m_60939_(SOLID).m_60955_().m_60913_(0.3F, 0.3F));
   public static final Block f_50033_ = register("cobweb", Properties.m_60939_(SOLID).m_60910_().m_60913_(4.0F, 4.0F));
   public static final Block f_50034_ = register("grass", Properties.m_60939_(REPLACEABLE).m_60910_());
   public static final Block f_50359_ = register("tall_grass", Properties.m_60939_(REPLACEABLE).m_60910_());
   public static final Block f_50036_ = register("dead_bush", Properties.m_60939_(REPLACEABLE).m_60910_());
   public static final Block f_50050_ = register("oak_leaves", Properties.m_60939_(SOLID).m_60955_().m_60913_(0.2F, 0.2F));
   public static final Block f_50354_ = register("packed_ice", Properties.m_60939_(SOLID).m_60913_(0.5F, 0.5F));
   public static final Block f_50505_ = register("black_concrete", Properties.m_60939_(SOLID).m_60913_(1.8F, 1.8F));

   private static final Map<String, Set<String>> TAGS = new HashMap<>();

   private static Block register(String id, Properties properties) {
      Block block = new Block(properties);
      ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
      return block;
   }

   // Block tags come from data/<ns>/tags/blocks/<path>.json on the classpath; "#ns:path" values pull in other tags.
   public static boolean isInTag(Block block, TagKey<Block> tag) {
      ResourceLocation key = ForgeRegistries.BLOCKS.getKey(block);
      return key != null && tagged(tag.location().toString()).contains(key.toString());
   }

   private static Set<String> tagged(String tagId) {
      Set<String> known = TAGS.get(tagId);
      if (known != null) {
         return known;
      }
      Set<String> ids = new HashSet<>();
      // Stored before loading, so a tag that reaches itself through "#" entries stops at the
      // partly filled set instead of recursing without end.
      TAGS.put(tagId, ids);
      ResourceLocation tag = new ResourceLocation(tagId);
      String file = "data/" + tag.m_135827_() + "/tags/blocks/" + tag.m_135815_() + ".json";
      try {
         // Every file with this path on the classpath is merged into the set; a "replace" field is
         // not read, whereas Minecraft lets a later tag file with replace set override earlier
         // ones.
         for (URL url : Collections.list(Blocks.class.getClassLoader().getResources(file))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
               JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
               for (JsonElement value : json.getAsJsonArray("values")) {
                  // An object entry counts by its id even when marked not required, and an id or
                  // tag that does not exist is not reported, unlike Minecraft.
                  String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                  ids.addAll(entry.startsWith("#") ? tagged(entry.substring(1)) : Set.of(new ResourceLocation(entry).toString()));
               }
            }
         }
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
      return ids;
   }
}
