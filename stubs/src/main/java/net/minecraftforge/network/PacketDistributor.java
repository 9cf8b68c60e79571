// Stand-in for net.minecraftforge.network.PacketDistributor: only what the mod uses.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

// A target reaches a player's client when he is the target or is in the target's level.
public class PacketDistributor<T> {
   public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((player, client) -> player == client);
   public static final PacketDistributor<Void> ALL = new PacketDistributor<>((none, client) -> true);
   /**
    * Any other player in the same level counts as tracking here, however far away he is; Forge
    * reaches only players whose chunk map tracks the entity, that is, players within its tracking
    * range.
    */
   public static final PacketDistributor<Entity> TRACKING_ENTITY =
         new PacketDistributor<>((entity, client) -> entity != client && entity.f_19853_ == client.f_19853_);
   public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF =
         new PacketDistributor<>((entity, client) -> entity == client || entity.f_19853_ == client.f_19853_);
   public static final PacketDistributor<ResourceKey<Level>> DIMENSION =
         new PacketDistributor<>((dimension, client) -> dimension.equals(client.f_19853_.m_46472_()));

   private final BiPredicate<T, ServerPlayer> reaches;

   private PacketDistributor(BiPredicate<T, ServerPlayer> reaches) {
      this.reaches = reaches;
   }

   public PacketTarget with(Supplier<T> input) {
      return new PacketTarget(client -> reaches.test(input.get(), client));
   }

   public static class PacketTarget {
      private final Predicate<ServerPlayer> reaches;

      PacketTarget(Predicate<ServerPlayer> reaches) {
         this.reaches = reaches;
      }

      public boolean reaches(ServerPlayer client) {
         return reaches.test(client);
      }
   }
}
