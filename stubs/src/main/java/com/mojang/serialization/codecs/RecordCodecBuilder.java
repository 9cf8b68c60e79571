// Stand-in for com.mojang.serialization.codecs.RecordCodecBuilder: a record is read field by field from a JSON object.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
   private final Function<JsonObject, F> decoder;

   private RecordCodecBuilder(Function<JsonObject, F> decoder) {
      this.decoder = decoder;
   }

   public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
      // The getter is dropped, so a record can only be read here; the real builder keeps it for
      // encoding.
      return new RecordCodecBuilder<>(codec::decode);
   }

   // Stand-in glue: Products combines field readers into one.
   public static <O, F> RecordCodecBuilder<O, F> reading(Function<JsonObject, F> decoder) {
      return new RecordCodecBuilder<>(decoder);
   }

   public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) {
      return (RecordCodecBuilder<O, F>) box;
   }

   public F decode(JsonObject json) {
      return decoder.apply(json);
   }

   /**
    * The codec built here only reads, while the real one also encodes.
    */
   public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
      RecordCodecBuilder<O, O> record = unbox(builder.apply(new Instance<>()));
      return json -> record.decode(json.getAsJsonObject());
   }

   public static final class Mu<O> {
   }

   public static final class Instance<O> {
      public <T1> Products.P1<Mu<O>, T1> group(App<Mu<O>, T1> t1) {
         return new Products.P1<>(t1);
      }

      public <T1, T2, T3> Products.P3<Mu<O>, T1, T2, T3> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3) {
         return new Products.P3<>(t1, t2, t3);
      }
   }
}
