// Stand-in for net.minecraftforge.registries.RegistryObject: only what the mod uses.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> implements Supplier<T> {
   private final ResourceLocation name;
   private final IForgeRegistry<?> registry;

   private RegistryObject(ResourceLocation name, IForgeRegistry<?> registry) {
      this.name = name;
      this.registry = registry;
   }

   public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
      return new RegistryObject<>(name, registry);
   }

   @Override
   @SuppressWarnings("unchecked")
   public T get() {
      // The value is looked up again on each call. Forge's RegistryObject holds the value it bound
      // when the registry was filled.
      Object value = registry.getValue(name);
      if (value == null) {
         throw new NullPointerException("Registry Object not present: " + name);
      }
      return (T) value;
   }

   public boolean isPresent() {
      return registry.getValue(name) != null;
   }

   public ResourceLocation getId() {
      return name;
   }
}
