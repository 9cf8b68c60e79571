// Stand-in for com.mojang.brigadier.tree.CommandNode: a node of the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
   private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
   private final Predicate<S> requirement;
   private Command<S> command;

   protected CommandNode(Command<S> command, Predicate<S> requirement) {
      this.command = command;
      this.requirement = requirement;
   }

   public abstract String getName();

   // Reads this node's token from the reader; an argument puts its value into arguments.
   public abstract void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;

   public Command<S> getCommand() {
      return command;
   }

   public Collection<CommandNode<S>> getChildren() {
      return children.values();
   }

   public boolean canUse(S source) {
      return requirement.test(source);
   }

   // A child with the same name is merged: its command and children are added to the existing one.
   public void addChild(CommandNode<S> node) {
      CommandNode<S> existing = children.get(node.getName());
      if (existing == null) {
         children.put(node.getName(), node);
         return;
      }
      if (node.getCommand() != null) {
         existing.command = node.getCommand();
      }
      for (CommandNode<S> grandchild : node.getChildren()) {
         existing.addChild(grandchild);
      }
   }

   // The literal child naming the next word if there is one, else the argument children.
   public List<CommandNode<S>> getRelevantNodes(StringReader reader) {
      int end = reader.getString().indexOf(' ', reader.getCursor());
      String word = reader.getString().substring(reader.getCursor(), end < 0 ? reader.getString().length() : end);
      CommandNode<S> literal = children.get(word);
      if (literal instanceof LiteralCommandNode) {
         return List.of(literal);
      }
      List<CommandNode<S>> arguments = new ArrayList<>();
      for (CommandNode<S> child : children.values()) {
         if (child instanceof ArgumentCommandNode) {
            arguments.add(child);
         }
      }
      return arguments;
   }
}
