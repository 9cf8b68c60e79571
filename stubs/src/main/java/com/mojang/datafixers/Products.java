// Stand-in for com.mojang.datafixers.Products: groups of record fields; apply reads each field and builds the record.
package com.mojang.datafixers;

import com.google.gson.JsonObject;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.BiFunction;

public interface Products {

   @SuppressWarnings("unchecked")
   private static <T> T read(App<?, T> field, JsonObject json) {
      return ((RecordCodecBuilder<?, T>) field).decode(json);
   }

   @SuppressWarnings("unchecked")
   private static <F, R> App<F, R> box(RecordCodecBuilder<?, R> builder) {
      return (App<F, R>) (App<?, R>) builder;
   }

   final class P1<F, T1> {
      private final App<F, T1> t1;

      public P1(App<F, T1> t1) {
         this.t1 = t1;
      }

      public <T2> P2<F, T1, T2> and(App<F, T2> t2) {
         return new P2<>(t1, t2);
      }
   }

   final class P2<F, T1, T2> {
      private final App<F, T1> t1;
      private final App<F, T2> t2;

      public P2(App<F, T1> t1, App<F, T2> t2) {
         this.t1 = t1;
         this.t2 = t2;
      }

      /**
       * The instance argument is ignored here, while the real P2.apply combines the field readers
       * through it.
       */
      public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, BiFunction<T1, T2, R> function) {
         return box(RecordCodecBuilder.reading(json -> function.apply(read(t1, json), read(t2, json))));
      }
   }

   final class P3<F, T1, T2, T3> {
      private final App<F, T1> t1;
      private final App<F, T2> t2;
      private final App<F, T3> t3;

      public P3(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3) {
         this.t1 = t1;
         this.t2 = t2;
         this.t3 = t3;
      }

      /**
       * As in P2, the instance argument goes unused, unlike the real method.
       */
      public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, Function3<T1, T2, T3, R> function) {
         return box(RecordCodecBuilder.reading(json -> function.apply(read(t1, json), read(t2, json), read(t3, json))));
      }
   }
}
