// Stand-in for com.mojang.brigadier.StringReader: reads a command line word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * After a backslash inside quotes, this stub keeps whatever character comes next, unlike
 * Brigadier, which throws an invalid escape error unless that character is a backslash or the
 * closing quote.
 */
public class StringReader {
   private final String string;
   private int cursor;

   public StringReader(String string) {
      this.string = string;
   }

   public String getString() {
      return string;
   }

   public int getCursor() {
      return cursor;
   }

   public void setCursor(int cursor) {
      this.cursor = cursor;
   }

   public boolean canRead() {
      return cursor < string.length();
   }

   public char peek() {
      return string.charAt(cursor);
   }

   public void skip() {
      cursor++;
   }

   public static boolean isAllowedInUnquotedString(char c) {
      return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
   }

   public String readUnquotedString() {
      int start = cursor;
      while (canRead() && isAllowedInUnquotedString(peek())) {
         skip();
      }
      return string.substring(start, cursor);
   }

   public String readQuotedString() throws CommandSyntaxException {
      char quote = peek();
      skip();
      StringBuilder result = new StringBuilder();
      boolean escaped = false;
      while (canRead()) {
         char c = peek();
         skip();
         if (escaped) {
            result.append(c);
            escaped = false;
         } else if (c == '\\') {
            escaped = true;
         } else if (c == quote) {
            return result.toString();
         } else {
            result.append(c);
         }
      }
      throw new CommandSyntaxException("Unclosed quoted string", this);
   }

   public String readString() throws CommandSyntaxException {
      if (canRead() && (peek() == '"' || peek() == '\'')) {
         return readQuotedString();
      }
      return readUnquotedString();
   }

   private String readNumber() {
      int start = cursor;
      while (canRead() && (Character.isDigit(peek()) || peek() == '.' || peek() == '-')) {
         skip();
      }
      return string.substring(start, cursor);
   }

   public int readInt() throws CommandSyntaxException {
      int start = cursor;
      String number = readNumber();
      try {
         return Integer.parseInt(number);
      } catch (NumberFormatException e) {
         cursor = start;
         throw new CommandSyntaxException(number.isEmpty() ? "Expected integer" : "Invalid integer '" + number + "'", this);
      }
   }

   public double readDouble() throws CommandSyntaxException {
      int start = cursor;
      String number = readNumber();
      try {
         return Double.parseDouble(number);
      } catch (NumberFormatException e) {
         cursor = start;
         throw new CommandSyntaxException(number.isEmpty() ? "Expected double" : "Invalid double '" + number + "'", this);
      }
   }

   public boolean readBoolean() throws CommandSyntaxException {
      int start = cursor;
      String value = readString();
      if (value.equals("true")) {
         return true;
      }
      if (value.equals("false")) {
         return false;
      }
      cursor = start;
      throw new CommandSyntaxException(value.isEmpty() ? "Expected bool" : "Invalid bool, expected true or false but found '" + value + "'", this);
   }
}
