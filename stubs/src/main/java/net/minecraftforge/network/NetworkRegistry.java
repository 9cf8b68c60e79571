// Stand-in for net.minecraftforge.network.NetworkRegistry: only what the mod uses.
package net.minecraftforge.network;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

// Client and server are one build in one process, so the version predicates always agree and are not checked.
public class NetworkRegistry {
   private static final Set<ResourceLocation> CHANNELS = new HashSet<>();

   public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
      synchronized (CHANNELS) {
         if (!CHANNELS.add(name)) {
            throw new IllegalArgumentException("Network channel " + name + " already registered.");
         }
      }
      // Only the name reaches the channel: the version supplier and both predicates are discarded,
      // whereas Forge keeps them for the login handshake.
      return new SimpleChannel(name);
   }

   public static class ChannelBuilder {
      private final ResourceLocation channelName;
      private Supplier<String> networkProtocolVersion;
      private Predicate<String> clientAcceptedVersions;
      private Predicate<String> serverAcceptedVersions;

      private ChannelBuilder(ResourceLocation channelName) {
         this.channelName = channelName;
      }

      public static ChannelBuilder named(ResourceLocation channelName) {
         return new ChannelBuilder(channelName);
      }

      public ChannelBuilder networkProtocolVersion(Supplier<String> networkProtocolVersion) {
         this.networkProtocolVersion = networkProtocolVersion;
         return this;
      }

      public ChannelBuilder clientAcceptedVersions(Predicate<String> clientAcceptedVersions) {
         this.clientAcceptedVersions = clientAcceptedVersions;
         return this;
      }

      public ChannelBuilder serverAcceptedVersions(Predicate<String> serverAcceptedVersions) {
         this.serverAcceptedVersions = serverAcceptedVersions;
         return this;
      }

      public SimpleChannel simpleChannel() {
         return newSimpleChannel(channelName, networkProtocolVersion, clientAcceptedVersions, serverAcceptedVersions);
      }
   }
}
