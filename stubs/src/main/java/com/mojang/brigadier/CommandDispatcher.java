// Stand-in for com.mojang.brigadier.CommandDispatcher: only what the mod uses.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
   private record Parsed<S>(Command<S> command, Map<String, Object> arguments) {
   }

   private final RootCommandNode<S> root = new RootCommandNode<>();

   // A literal already registered under the same name is merged with this one.
   public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
      LiteralCommandNode<S> node = command.build();
      root.addChild(node);
      return node;
   }

   // Parses the input (no leading slash) against the tree and runs the command it reaches.
   public int execute(String input, S source) throws CommandSyntaxException {
      Parsed<S> parsed = parse(root, new StringReader(input), source, new LinkedHashMap<>());
      return parsed.command().run(new CommandContext<>(source, parsed.arguments()));
   }

   // Tries each usable child in turn, backtracking when a child or what follows it does not parse.
   private Parsed<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
      int start = reader.getCursor();
      CommandSyntaxException error = null;
      for (CommandNode<S> child : node.getRelevantNodes(reader)) {
         if (!child.canUse(source)) {
            continue;
         }
         reader.setCursor(start);
         Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
         try {
            child.parse(reader, childArguments);
            if (reader.canRead()) {
               if (reader.peek() != ' ') {
                  throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader);
               }
               reader.skip();
               return parse(child, reader, source, childArguments);
            }
            if (child.getCommand() == null) {
               throw new CommandSyntaxException("Unknown or incomplete command", reader);
            }
            return new Parsed<>(child.getCommand(), childArguments);
         } catch (CommandSyntaxException e) {
            if (error == null) {
               error = e;
            }
         }
      }
      if (error != null) {
         throw error;
      }
      reader.setCursor(start);
      throw new CommandSyntaxException(node == root ? "Unknown command" : "Incorrect argument for command", reader);
   }
}
