// Stand-in for com.mojang.brigadier.suggestion.Suggestions: only what the mod uses.
package com.mojang.brigadier.suggestion;

// Suggestions are accepted and ignored: the console has no tab completion.
public class Suggestions {
}
