// Stand-in for net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager: only what the mod uses.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.zip.GZIPInputStream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

// Structures are read from data/<ns>/structures/<path>.nbt on the classpath (gzipped NBT).
public class StructureTemplateManager {
   private final Map<String, Optional<StructureTemplate>> loaded = new HashMap<>();

   public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
      return loaded.computeIfAbsent(id.toString(), key -> load(id));
   }

   private static Optional<StructureTemplate> load(ResourceLocation id) {
      String file = "data/" + id.m_135827_() + "/structures/" + id.m_135815_() + ".nbt";
      InputStream raw = StructureTemplateManager.class.getClassLoader().getResourceAsStream(file);
      if (raw == null) {
         return Optional.empty();
      }
      try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(raw)))) {
         if (in.readByte() != 10) {
            throw new IOException("root of " + file + " is not a compound");
         }
         in.readUTF();
         return Optional.of(template(compound(read(in, 10))));
      } catch (IOException e) {
         // An unreadable file throws here, where Minecraft logs the error and returns an empty
         // result.
         throw new UncheckedIOException("cannot read structure " + file, e);
      }
   }

   /**
    * The DataVersion is not read, so older files are not upgraded as Minecraft does.
    */
   private static StructureTemplate template(Map<String, Object> root) {
      List<List<BlockState>> palettes = new ArrayList<>();
      if (root.get("palettes") instanceof List<?> many) {
         for (Object palette : many) {
            palettes.add(palette((List<?>) palette));
         }
      } else if (root.get("palette") instanceof List<?> one) {
         palettes.add(palette(one));
      }
      List<StructureTemplate.Placed> blocks = new ArrayList<>();
      if (root.get("blocks") instanceof List<?> list) {
         for (Object entry : list) {
            Map<String, Object> block = compound(entry);
            List<?> pos = (List<?>) block.get("pos");
            blocks.add(new StructureTemplate.Placed(number(pos.get(0)), number(pos.get(1)), number(pos.get(2)), number(block.get("state"))));
         }
      }
      return new StructureTemplate(palettes, blocks);
   }

   // Block states by palette index; null for structure void and for blocks the stand-in does not have.
   private static List<BlockState> palette(List<?> entries) {
      List<BlockState> states = new ArrayList<>();
      for (Object entry : entries) {
         String name = (String) compound(entry).get("Name");
         ResourceLocation key = new ResourceLocation(name);
         Block block = ForgeRegistries.BLOCKS.containsKey(key) ? ForgeRegistries.BLOCKS.getValue(key) : null;
         // Properties in a palette entry are ignored and the default state is used; Minecraft
         // reads them, and reads an unknown block name as air rather than skipping it.
         states.add(block == null || name.equals("minecraft:structure_void") ? null : block.m_49966_());
      }
      return states;
   }

   @SuppressWarnings("unchecked")
   private static Map<String, Object> compound(Object value) {
      return (Map<String, Object>) value;
   }

   private static int number(Object value) {
      return ((Number) value).intValue();
   }

   // One NBT payload of the given tag type, as plain Java values (maps, lists, numbers, strings, arrays).
   private static Object read(DataInputStream in, int type) throws IOException {
      switch (type) {
         case 1: return in.readByte();
         case 2: return in.readShort();
         case 3: return in.readInt();
         case 4: return in.readLong();
         case 5: return in.readFloat();
         case 6: return in.readDouble();
         case 7: {
            byte[] bytes = new byte[in.readInt()];
            in.readFully(bytes);
            return bytes;
         }
         case 8: return in.readUTF();
         case 9: {
            int elementType = in.readByte();
            int size = in.readInt();
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
               list.add(read(in, elementType));
            }
            return list;
         }
         case 10: {
            Map<String, Object> map = new LinkedHashMap<>();
            for (int tag = in.readByte(); tag != 0; tag = in.readByte()) {
               String name = in.readUTF();
               map.put(name, read(in, tag));
            }
            return map;
         }
         case 11: {
            int[] ints = new int[in.readInt()];
            for (int i = 0; i < ints.length; i++) {
               ints[i] = in.readInt();
            }
            return ints;
         }
         case 12: {
            long[] longs = new long[in.readInt()];
            for (int i = 0; i < longs.length; i++) {
               longs[i] = in.readLong();
            }
            return longs;
         }
         default:
            throw new IOException("unknown NBT tag type " + type);
      }
   }
}
