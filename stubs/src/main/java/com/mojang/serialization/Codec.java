// Stand-in for com.mojang.serialization.Codec: only what the mod uses. The stand-in's data is JSON, so a codec reads a JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.List;

public interface Codec<A> {
   Codec<Float> FLOAT = JsonElement::getAsFloat;

   A parse(JsonElement json);

   default MapCodec<A> fieldOf(String name) {
      return new MapCodec<>(name, this);
   }

   default Codec<List<A>> listOf() {
      return json -> {
         List<A> values = new ArrayList<>();
         for (JsonElement element : json.getAsJsonArray()) {
            values.add(parse(element));
         }
         return List.copyOf(values);
      };
   }
}
