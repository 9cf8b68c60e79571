// Stand-in for net.minecraft.commands.arguments.selector.EntitySelector: only what the mod uses.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.server.ServerLifecycleHooks;

// A player name, or @s (the source) or @p (the nearest player in the source's level).
public class EntitySelector {
   private final String selector;

   public EntitySelector(String selector) {
      this.selector = selector;
   }

   // findSinglePlayer
   public ServerPlayer m_121139_(CommandSourceStack source) throws CommandSyntaxException {
      MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
      List<ServerPlayer> all = server == null ? List.of() : server.m_6846_().m_11314_();
      Entity self = source.m_81373_();
      ServerPlayer found = null;
      if (selector.equals("@s")) {
         found = self instanceof ServerPlayer player ? player : null;
      } else if (selector.equals("@p")) {
         for (ServerPlayer player : all) {
            if (self != null && player.f_19853_ != self.f_19853_) {
               continue;
            }
            // With no source entity, the first listed player wins here; the game measures from the
            // source's position.
            if (found == null || self != null && distanceSqr(self, player) < distanceSqr(self, found)) {
               found = player;
            }
         }
      } else {
         for (ServerPlayer player : all) {
            // Exact case-sensitive match here, and a later match replaces an earlier one; the game
            // ignores case and also accepts a UUID.
            if (player.m_36316_().getName().equals(selector)) {
               found = player;
            }
         }
      }
      if (found == null) {
         throw new CommandSyntaxException("No player was found");
      }
      return found;
   }

   private static double distanceSqr(Entity a, Entity b) {
      double dx = a.m_20185_() - b.m_20185_();
      double dy = a.m_20186_() - b.m_20186_();
      double dz = a.m_20189_() - b.m_20189_();
      return dx * dx + dy * dy + dz * dz;
   }
}
