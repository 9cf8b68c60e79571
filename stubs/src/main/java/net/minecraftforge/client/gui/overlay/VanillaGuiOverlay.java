// Stand-in for net.minecraftforge.client.gui.overlay.VanillaGuiOverlay: only what the mod uses.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/**
 * Only one of Forge's many vanilla overlays is listed.
 */
public enum VanillaGuiOverlay {
   EXPERIENCE_BAR("experience_bar");

   private final ResourceLocation id;

   VanillaGuiOverlay(String id) {
      this.id = ResourceLocation.m_214293_("minecraft", id);
   }

   public ResourceLocation id() {
      return id;
   }
}
