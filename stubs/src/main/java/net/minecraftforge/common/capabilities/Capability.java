// Stand-in for net.minecraftforge.common.capabilities.Capability: only what the mod uses.
package net.minecraftforge.common.capabilities;

// One instance per type name, handed out by CapabilityManager.
public class Capability<T> {
   private final String name;

   Capability(String name) {
      this.name = name;
   }

   public String getName() {
      return name;
   }

   @Override
   public String toString() {
      return "Capability[" + name + "]";
   }
}
