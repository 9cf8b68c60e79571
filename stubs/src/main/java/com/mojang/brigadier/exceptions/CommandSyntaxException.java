// Stand-in for com.mojang.brigadier.exceptions.CommandSyntaxException: only what the mod uses.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

/**
 * Records no stack trace, unlike Brigadier, which records one unless its ENABLE_STACK_TRACES flag
 * is off.
 */
public class CommandSyntaxException extends Exception {
   private final String input;
   private final int cursor;

   public CommandSyntaxException(String message) {
      this(message, null, -1);
   }

   public CommandSyntaxException(String message, StringReader reader) {
      this(message, reader.getString(), reader.getCursor());
   }

   private CommandSyntaxException(String message, String input, int cursor) {
      super(message, null, false, false);
      this.input = input;
      this.cursor = cursor;
   }

   public String getRawMessage() {
      return super.getMessage();
   }

   // The message, followed by where in the input it went wrong.
   @Override
   public String getMessage() {
      if (input == null || cursor < 0) {
         return getRawMessage();
      }
      int start = Math.max(0, cursor - 10);
      return getRawMessage() + " at position " + cursor + ": " + (start > 0 ? "..." : "") + input.substring(start, Math.min(input.length(), cursor)) + "<--[HERE]";
   }
}
