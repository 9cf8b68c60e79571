// Stand-in for net.minecraft.commands.Commands: only what the mod uses.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;

public class Commands {
   public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
      return LiteralArgumentBuilder.literal(name);
   }

   public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
      return RequiredArgumentBuilder.argument(name, type);
   }

   // Runs a typed command line ("/name args", the slash optional); a syntax error goes to the source as a failure.
   public static int performPrefixedCommand(CommandDispatcher<CommandSourceStack> dispatcher, CommandSourceStack source, String command) {
      String input = command.startsWith("/") ? command.substring(1) : command;
      try {
         return dispatcher.execute(input, source);
      } catch (CommandSyntaxException e) {
         source.m_81352_(Component.m_237113_(e.getMessage()));
         return 0;
      }
   }
}
