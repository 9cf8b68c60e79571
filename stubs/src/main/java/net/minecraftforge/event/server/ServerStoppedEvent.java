// Stand-in for net.minecraftforge.event.server.ServerStoppedEvent: only what the mod uses.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppedEvent extends Event {
}
