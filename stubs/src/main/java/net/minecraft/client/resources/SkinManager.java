// Stand-in for net.minecraft.client.resources.SkinManager: only what the mod uses.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;
import net.minecraft.resources.ResourceLocation;

// No skins are downloaded, so every profile shows a default skin.
public class SkinManager {

   public ResourceLocation m_240306_(GameProfile profile) {
      return profile.getId() == null ? DefaultPlayerSkin.m_118626_() : DefaultPlayerSkin.m_118627_(profile.getId());
   }
}
