// Stand-in for net.minecraftforge.common.util.LazyOptional: only what the mod uses.
package net.minecraftforge.common.util;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

// Resolves its supplier once, on first use; the empty one has no supplier.
public class LazyOptional<T> {
   private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

   private final Supplier<T> supplier;
   private T value;
   private boolean resolved;

   private LazyOptional(Supplier<T> supplier) {
      this.supplier = supplier;
   }

   public static <T> LazyOptional<T> of(Supplier<T> supplier) {
      return supplier == null ? empty() : new LazyOptional<>(supplier);
   }

   @SuppressWarnings("unchecked")
   public static <T> LazyOptional<T> empty() {
      return (LazyOptional<T>) EMPTY;
   }

   @SuppressWarnings("unchecked")
   public <X> LazyOptional<X> cast() {
      return (LazyOptional<X>) this;
   }

   /**
    * Resolves with no lock, and there is no invalidate as in Forge.
    */
   private T get() {
      if (!resolved && supplier != null) {
         value = supplier.get();
         resolved = true;
      }
      return value;
   }

   public boolean isPresent() {
      return get() != null;
   }

   public void ifPresent(Consumer<? super T> consumer) {
      T v = get();
      if (v != null) {
         consumer.accept(v);
      }
   }

   /**
    * Gives a LazyOptional here; Forge's map gives a java.util.Optional.
    */
   public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
      T v = get();
      if (v == null) {
         return empty();
      }
      U mapped = mapper.apply(v);
      return of(() -> mapped);
   }

   public T orElse(T other) {
      T v = get();
      return v != null ? v : other;
   }

   public <X extends Throwable> T orElseThrow(Supplier<? extends X> exceptionSupplier) throws X {
      T v = get();
      if (v == null) {
         throw exceptionSupplier.get();
      }
      return v;
   }
}
