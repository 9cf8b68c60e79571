// Stand-in for net.minecraftforge.server.ServerLifecycleHooks: only what the mod uses.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
   // Set by MinecraftServer when it is made.
   public static MinecraftServer currentServer;

   public static MinecraftServer getCurrentServer() {
      return currentServer;
   }
}
