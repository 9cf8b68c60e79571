// Stand-in for net.minecraft.client.player.AbstractClientPlayer: only what the mod uses.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {

   public AbstractClientPlayer(ClientLevel level, BlockPos pos, GameProfile profile) {
      super(level, pos, 0.0F, profile);
   }
}
