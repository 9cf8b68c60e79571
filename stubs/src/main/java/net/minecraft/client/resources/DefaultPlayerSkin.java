// Stand-in for net.minecraft.client.resources.DefaultPlayerSkin: only what the mod uses.
package net.minecraft.client.resources;

import java.util.UUID;
import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
   private static final ResourceLocation STEVE = ResourceLocation.m_214293_("minecraft", "textures/entity/steve.png");
   private static final ResourceLocation ALEX = ResourceLocation.m_214293_("minecraft", "textures/entity/alex.png");

   public static ResourceLocation m_118626_() {
      return STEVE;
   }

   // One of the two default skins, fixed for each UUID.
   public static ResourceLocation m_118627_(UUID uuid) {
      return (uuid.hashCode() & 1) == 0 ? STEVE : ALEX;
   }
}
