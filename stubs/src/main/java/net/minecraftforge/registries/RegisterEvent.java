// Stand-in for net.minecraftforge.registries.RegisterEvent: only what the mod uses.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

// Posted on the mod bus once per registry; DeferredRegisters fill their registry from it.
public class RegisterEvent extends Event {
   private final IForgeRegistry<?> registry;

   public RegisterEvent(IForgeRegistry<?> registry) {
      this.registry = registry;
   }

   public IForgeRegistry<?> getForgeRegistry() {
      return registry;
   }
}
