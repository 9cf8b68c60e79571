// Stand-in for net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent: only what the mod uses.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.eventbus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
   // A capability is made on first use, so registering has nothing to record.
   public <T> void register(Class<T> type) {
   }
}
