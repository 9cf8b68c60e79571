// Stand-in for net.minecraft.commands.CommandSourceStack: only what the mod uses.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import standin.Console;

// Commands are run by a player, who is an operator (permission level 4).
public class CommandSourceStack {
   private static final int PERMISSION_LEVEL = 4;
   private final Entity entity;

   public CommandSourceStack(ServerPlayer player) {
      this.entity = player;
   }

   public boolean m_6761_(int level) {
      return PERMISSION_LEVEL >= level;
   }

   public Entity m_81373_() {
      return entity;
   }

   public ServerPlayer m_81375_() throws CommandSyntaxException {
      if (entity instanceof ServerPlayer player) {
         return player;
      }
      throw new CommandSyntaxException("A player is required to run this command here");
   }

   /**
    * allowLogging is ignored here; the game may also pass the message on to operators and the log.
    */
   public void m_81354_(Component message, boolean allowLogging) {
      Console.print("feedback", message.getString());
   }

   public void m_81352_(Component message) {
      Console.print("failure", message.getString());
   }
}
