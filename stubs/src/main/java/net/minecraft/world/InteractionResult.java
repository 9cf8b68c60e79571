// Stand-in for net.minecraft.world.InteractionResult: only what the mod uses.
package net.minecraft.world;

public enum InteractionResult {
   SUCCESS,
   CONSUME,
   PASS,
   FAIL;

   public static InteractionResult m_19078_(boolean clientSide) {
      return clientSide ? SUCCESS : CONSUME;
   }

   public boolean consumesAction() {
      return this == SUCCESS || this == CONSUME;
   }
}
