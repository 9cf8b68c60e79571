// Stand-in for net.minecraft.server.PlayerAdvancements: which advancements one player has completed.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;

public class PlayerAdvancements {
   private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

   public AdvancementProgress m_135996_(Advancement advancement) {
      return this.progress.computeIfAbsent(advancement, a -> new AdvancementProgress());
   }

   // Completes the advancement at once (the stand-in's advancements have no criteria); false if it was done already.
   public boolean award(Advancement advancement) {
      return m_135996_(advancement).grant();
   }
}
