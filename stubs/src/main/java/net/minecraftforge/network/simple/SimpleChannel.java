// Stand-in for net.minecraftforge.network.simple.SimpleChannel: only what the mod uses.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

// Delivers in-process: each message is encoded to bytes, decoded and handled on the other side, at
// once unless it goes to a player the one client does not play now.
public class SimpleChannel {
   private record Registration<M>(int index, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                                  Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
   }

   private final ResourceLocation name;
   private final Map<Class<?>, Registration<?>> byClass = new HashMap<>();
   private final Map<Integer, Class<?>> byIndex = new HashMap<>();
   // What the server sent to players the client does not play now, by player, over all channels.
   private static final Map<UUID, List<Runnable>> WAITING = new HashMap<>();

   public SimpleChannel(ResourceLocation name) {
      this.name = name;
   }

   public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id) {
      return new MessageBuilder<>(this, type, id, null);
   }

   public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
      return new MessageBuilder<>(this, type, id, direction);
   }

   private synchronized <M> void add(Class<M> type, Registration<M> registration) {
      if (byIndex.containsKey(registration.index()) || byClass.containsKey(type)) {
         throw new IllegalArgumentException("Duplicate message " + type.getName() + " / index " + registration.index() + " on channel " + name);
      }
      byIndex.put(registration.index(), type);
      byClass.put(type, registration);
   }

   public <M> void sendToServer(M message) {
      packet(message, NetworkDirection.PLAY_TO_SERVER, clientPlayer()).run();
   }

   public <M> void sendTo(M message, Connection connection, NetworkDirection direction) {
      MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
      for (ServerPlayer player : server == null ? List.<ServerPlayer>of() : server.m_6846_().m_11314_()) {
         if (player.f_8906_.f_9742_ == connection) {
            toClient(message, direction, player);
         }
      }
   }

   public <M> void send(PacketDistributor.PacketTarget target, M message) {
      MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
      for (ServerPlayer player : server == null ? List.<ServerPlayer>of() : server.m_6846_().m_11314_()) {
         if (target.reaches(player)) {
            toClient(message, NetworkDirection.PLAY_TO_CLIENT, player);
         }
      }
   }

   // Each player's client gets its own copy, encoded as it is sent: the one the client plays gets it
   // at once, another's waits until the client plays him.
   private <M> void toClient(M message, NetworkDirection direction, ServerPlayer player) {
      Runnable packet = packet(message, direction, null);
      if (player == clientPlayer()) {
         packet.run();
      } else {
         WAITING.computeIfAbsent(player.m_20148_(), id -> new ArrayList<>()).add(packet);
      }
   }

   // Stand-in entry: the client now plays this player; what the server sent him meanwhile reaches it, in order.
   public static void deliverWaiting(UUID player) {
      List<Runnable> waiting = WAITING.remove(player);
      if (waiting != null) {
         waiting.forEach(Runnable::run);
      }
   }

   // Stand-in entry: the player's connection closed; what waited for his client is lost.
   public static void dropWaiting(UUID player) {
      WAITING.remove(player);
   }

   // The server player the one client plays.
   private static ServerPlayer clientPlayer() {
      MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
      LocalPlayer local = Minecraft.m_91087_().f_91074_;
      return server == null || local == null ? null : server.m_6846_().m_11259_(local.m_20148_());
   }

   // Encoded now; decoded and handled on the other side when run.
   @SuppressWarnings("unchecked")
   private <M> Runnable packet(M message, NetworkDirection direction, ServerPlayer sender) {
      Registration<M> reg;
      synchronized (this) {
         reg = (Registration<M>) byClass.get(message.getClass());
      }
      if (reg == null) {
         throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on channel " + name);
      }
      if (reg.direction() != null && reg.direction() != direction) {
         return () -> {
         };
      }
      FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
      reg.encoder().accept(message, buf);
      return () -> {
         M received = reg.decoder().apply(buf);
         NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
         reg.consumer().accept(received, () -> context);
      };
   }

   public static class MessageBuilder<M> {
      private final SimpleChannel channel;
      private final Class<M> type;
      private final int id;
      private final NetworkDirection direction;
      private BiConsumer<M, FriendlyByteBuf> encoder;
      private Function<FriendlyByteBuf, M> decoder;
      private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

      MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
         this.channel = channel;
         this.type = type;
         this.id = id;
         this.direction = direction;
      }

      public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
         this.encoder = encoder;
         return this;
      }

      public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
         this.decoder = decoder;
         return this;
      }

      // The handler runs on the receiving side's main thread, which here is the one thread; the packet is then handled.
      public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
         this.consumer = (msg, ctx) -> {
            handler.accept(msg, ctx);
            ctx.get().setPacketHandled(true);
         };
         return this;
      }

      public void add() {
         channel.add(type, new Registration<>(id, direction, encoder, decoder, consumer));
      }
   }
}
