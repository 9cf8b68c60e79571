// Stand-in for net.minecraft.sounds.SoundEvent: only what the mod uses.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
   private final ResourceLocation location;

   public SoundEvent(ResourceLocation location) {
      this.location = location;
   }

   public ResourceLocation getLocation() {
      return location;
   }

   public String toString() {
      return "SoundEvent[" + location + "]";
   }
}
