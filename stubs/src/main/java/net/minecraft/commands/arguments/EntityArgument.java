// Stand-in for net.minecraft.commands.arguments.EntityArgument: only what the mod uses.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
   // player(): one player, by name or @s / @p.
   public static EntityArgument m_91466_() {
      return new EntityArgument();
   }

   // getPlayer
   public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
      return context.getArgument(name, EntitySelector.class).m_121139_(context.getSource());
   }

   @Override
   public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
      int start = reader.getCursor();
      String text;
      if (reader.canRead() && reader.peek() == '@') {
         reader.skip();
         text = "@" + reader.readUnquotedString();
         if (text.equals("@a") || text.equals("@e")) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one", reader);
         }
         // @r and bracketed options are rejected here; the game's selector parser accepts them.
         if (!text.equals("@s") && !text.equals("@p")) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Unknown selector type '" + text + "'", reader);
         }
      } else {
         text = reader.readUnquotedString();
         if (text.isEmpty()) {
            throw new CommandSyntaxException("Invalid name or UUID", reader);
         }
      }
      return new EntitySelector(text);
   }
}
