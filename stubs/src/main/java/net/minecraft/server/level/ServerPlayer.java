// Stand-in for net.minecraft.server.level.ServerPlayer: only what the mod uses.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
   private static final String PERSISTED_NBT_TAG = "PlayerPersisted";
   public final MinecraftServer f_8924_;
   public ServerGamePacketListenerImpl f_8906_;
   private ResourceKey<Level> respawnDimension = MinecraftServer.OVERWORLD;
   private BlockPos respawnPosition;
   private float respawnAngle;

   public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
      super(level, level.m_220360_(), 0.0F, profile);
      this.f_8924_ = server;
      this.f_8906_ = new ServerGamePacketListenerImpl(server, new Connection(), this);
   }

   public ServerLevel m_9236_() {
      return (ServerLevel) this.f_19853_;
   }

   public ServerStatsCounter m_8951_() {
      return this.f_8924_.m_6846_().getPlayerStats(this);
   }

   public PlayerAdvancements m_8960_() {
      return this.f_8924_.m_6846_().getPlayerAdvancements(this);
   }

   @Override
   public void awardStat(Stat<?> stat, int amount) {
      m_8951_().increment(stat, amount);
   }

   // --- respawn point

   public BlockPos m_8961_() {
      return this.respawnPosition;
   }

   public float m_8962_() {
      return this.respawnAngle;
   }

   public ResourceKey<Level> m_8963_() {
      return this.respawnDimension;
   }

   public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos, float angle) {
      this.respawnDimension = dimension;
      this.respawnPosition = pos;
      this.respawnAngle = angle;
   }

   // --- saving: the level he is in and his respawn point

   @Override
   protected void m_7380_(CompoundTag tag) {
      // The key names match vanilla's. Vanilla, though, writes SpawnDimension only inside the
      // respawn-position branch and adds a SpawnForced flag there. This stub always writes the
      // dimension and has no forced flag.
      super.m_7380_(tag);
      tag.m_128359_("Dimension", this.f_19853_.m_46472_().m_135782_().toString());
      tag.m_128359_("SpawnDimension", this.respawnDimension.m_135782_().toString());
      if (this.respawnPosition != null) {
         tag.m_128405_("SpawnX", this.respawnPosition.m_123341_());
         tag.m_128405_("SpawnY", this.respawnPosition.m_123342_());
         tag.m_128405_("SpawnZ", this.respawnPosition.m_123343_());
         tag.m_128350_("SpawnAngle", this.respawnAngle);
      }
   }

   // Read before the player joins a level: he joins the one he left from.
   @Override
   protected void m_7378_(CompoundTag tag) {
      super.m_7378_(tag);
      ServerLevel level = this.f_8924_.m_129880_(dimension(tag.m_128461_("Dimension")));
      if (level != null) {
         this.f_19853_ = level;
      }
      this.respawnDimension = dimension(tag.m_128461_("SpawnDimension"));
      this.respawnPosition = tag.m_128441_("SpawnX") ? new BlockPos(tag.m_128451_("SpawnX"), tag.m_128451_("SpawnY"), tag.m_128451_("SpawnZ")) : null;
      this.respawnAngle = tag.m_128457_("SpawnAngle");
   }

   private static ResourceKey<Level> dimension(String name) {
      ResourceLocation location = ResourceLocation.m_135820_(name);
      return location == null ? MinecraftServer.OVERWORLD : ResourceKey.m_135785_(Registry.f_122819_, location);
   }

   // --- moving between levels

   public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
      if (level != this.f_19853_) {
         stopRiding();
         m_9236_().removeEntity(this);
         this.f_19853_ = level;
         m_7678_(x, y, z, yRot, xRot);
         level.addPlayer(this);
      } else {
         this.f_8906_.m_9774_(x, y, z, yRot, xRot);
      }
   }

   // What a respawned player takes over from the old one (Forge keeps the "PlayerPersisted" data).
   public void restoreFrom(ServerPlayer old, boolean keepAll) {
      // On a death nothing of the inventory carries over here, even where vanilla's keepInventory
      // rule would keep it. Experience and the ender chest, which vanilla copies, are not copied
      // in either case.
      if (keepAll) {
         for (int i = 0; i < old.m_150109_().m_6643_(); i++) {
            m_150109_().m_6836_(i, old.m_150109_().m_8020_(i));
         }
         m_150109_().f_35977_ = old.m_150109_().f_35977_;
         m_21153_(old.m_21223_());
         m_36324_().m_38705_(old.m_36324_().m_38702_());
         m_36324_().m_38717_(old.m_36324_().m_38722_());
      }
      m_150110_().copyFrom(old.m_150110_());
      setRespawnPosition(old.respawnDimension, old.respawnPosition, old.respawnAngle);
      CompoundTag oldData = old.getPersistentData();
      if (oldData.m_128441_(PERSISTED_NBT_TAG)) {
         getPersistentData().m_128365_(PERSISTED_NBT_TAG, oldData.m_128469_(PERSISTED_NBT_TAG).copy());
      }
   }
}
