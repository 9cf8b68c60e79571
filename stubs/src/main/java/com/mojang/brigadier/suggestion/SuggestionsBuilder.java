// Stand-in for com.mojang.brigadier.suggestion.SuggestionsBuilder: only what the mod uses.
package com.mojang.brigadier.suggestion;

import java.util.concurrent.CompletableFuture;

// Suggestions are accepted and ignored: the console has no tab completion.
public class SuggestionsBuilder {
   public SuggestionsBuilder suggest(String text) {
      return this;
   }

   public CompletableFuture<Suggestions> buildFuture() {
      return CompletableFuture.completedFuture(new Suggestions());
   }
}
