// Stand-in for net.minecraftforge.eventbus.api.EventPriority: only what the mod uses.
package net.minecraftforge.eventbus.api;

// Listeners run in declaration order: HIGHEST first.
public enum EventPriority {
   HIGHEST,
   HIGH,
   NORMAL,
   LOW,
   LOWEST
}
