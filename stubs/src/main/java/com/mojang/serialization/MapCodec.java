// Stand-in for com.mojang.serialization.MapCodec: one named field of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public class MapCodec<A> {
   private final String name;
   private final Codec<A> codec;

   MapCodec(String name, Codec<A> codec) {
      this.name = name;
      this.codec = codec;
   }

   public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
      return RecordCodecBuilder.of(getter, this);
   }

   public A decode(JsonObject json) {
      JsonElement value = json.get(name);
      if (value == null) {
         // A missing key throws at once here, while the real codec reports it as an error result.
         throw new JsonParseException("No key " + name + " in " + json);
      }
      return codec.parse(value);
   }
}
