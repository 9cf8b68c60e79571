// Stand-in for net.minecraft.client.multiplayer.PlayerInfo: only what the mod uses.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
   private final GameProfile profile;

   public PlayerInfo(GameProfile profile) {
      this.profile = profile;
   }

   // No skins are downloaded: the default skin for the profile.
   public ResourceLocation m_105337_() {
      return DefaultPlayerSkin.m_118627_(profile.getId());
   }
}
