// Stand-in for com.mojang.brigadier.arguments.ArgumentType: only what the mod uses.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
   T parse(StringReader reader) throws CommandSyntaxException;
}
