// Stand-in for net.minecraft.world.inventory.AbstractContainerMenu: only what the mod uses.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
   // Client and server share one process and the client reads the player's slots directly: nothing to send.
   public void m_38946_() {
   }
}
