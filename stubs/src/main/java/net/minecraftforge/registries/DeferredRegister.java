// Stand-in for net.minecraftforge.registries.DeferredRegister: only what the mod uses.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
   private final IForgeRegistry<T> registry;
   private final String modid;
   private final Map<ResourceLocation, Supplier<? extends T>> entries = new LinkedHashMap<>();
   private boolean attached;
   private boolean seenRegisterEvent;

   private DeferredRegister(IForgeRegistry<T> registry, String modid) {
      this.registry = registry;
      this.modid = modid;
   }

   public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
      return new DeferredRegister<>(registry, modid);
   }

   // The registry named by the key's location, e.g. forge:global_loot_modifier_serializers.
   @SuppressWarnings("unchecked")
   public static <B> DeferredRegister<B> create(net.minecraft.resources.ResourceKey<? extends net.minecraft.core.Registry<B>> key, String modid) {
      String name = key.m_135782_().toString();
      for (ForgeRegistry<?> registry : ForgeRegistry.registries()) {
         if (registry.getName().equals(name)) {
            return new DeferredRegister<>((IForgeRegistry<B>) registry, modid);
         }
      }
      // This stub throws when no registry of that name exists at the time create is called; Forge
      // only stores the key and resolves the registry later, so its create does not fail here.
      throw new IllegalArgumentException("No registry named " + name);
   }

   public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
      if (seenRegisterEvent) {
         throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
      }
      ResourceLocation key = new ResourceLocation(modid, name);
      if (entries.putIfAbsent(key, sup) != null) {
         throw new IllegalArgumentException("Duplicate registration " + name);
      }
      return RegistryObject.create(key, registry);
   }

   public void register(IEventBus bus) {
      if (attached) {
         throw new IllegalStateException("This DeferredRegister is already attached to an event bus");
      }
      attached = true;
      bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, this::addEntries);
   }

   private void addEntries(RegisterEvent event) {
      if (event.getForgeRegistry() != registry) {
         return;
      }
      seenRegisterEvent = true;
      entries.forEach((key, sup) -> registry.register(key, sup.get()));
   }
}
