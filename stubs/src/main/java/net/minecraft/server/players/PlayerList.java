// Stand-in for net.minecraft.server.players.PlayerList: only what the mod uses.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
   private final MinecraftServer server;
   private final List<ServerPlayer> players = new ArrayList<>();
   private final Map<UUID, ServerStatsCounter> stats = new HashMap<>();
   private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();
   // The player data storage: what each player was when he last logged out (kept for this run).
   private final Map<UUID, CompoundTag> saved = new HashMap<>();

   public PlayerList(MinecraftServer server) {
      this.server = server;
   }

   public List<ServerPlayer> m_11314_() {
      return Collections.unmodifiableList(this.players);
   }

   public ServerPlayer m_11259_(UUID id) {
      for (ServerPlayer player : this.players) {
         if (player.m_20148_().equals(id)) {
            return player;
         }
      }
      return null;
   }

   public ServerStatsCounter getPlayerStats(ServerPlayer player) {
      return this.stats.computeIfAbsent(player.m_20148_(), id -> new ServerStatsCounter());
   }

   public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
      return this.advancements.computeIfAbsent(player.m_20148_(), id -> new PlayerAdvancements());
   }

   // A new player object takes over what was saved of him (with his capabilities and the level he
   // left from) before he joins.
   public void login(ServerPlayer player) {
      CompoundTag data = this.saved.get(player.m_20148_());
      if (data != null) {
         player.load(data.copy());
      }
      this.players.add(player);
      player.m_9236_().addPlayer(player);
      MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
   }

   // PlayerLoggedOutEvent first (the mod writes what it keeps), then his data is saved and he
   // leaves the level and the list.
   public void logout(ServerPlayer player) {
      MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
      this.saved.put(player.m_20148_(), player.saveWithoutId(new CompoundTag()).copy());
      player.m_142687_(Entity.RemovalReason.DISCARDED);
      player.m_9236_().removeEntity(player);
      this.players.remove(player);
   }

   // Respawn: a new player with the same profile takes the old one's place (keepAll: not a death, e.g. leaving the End).
   public ServerPlayer m_11236_(ServerPlayer old, boolean keepAll) {
      this.players.remove(old);
      old.m_142687_(Entity.RemovalReason.DISCARDED);
      old.m_9236_().removeEntity(old);
      ServerLevel level = this.server.m_129880_(old.m_8963_());
      BlockPos pos = old.m_8961_();
      if (level == null || pos == null) {
         level = this.server.m_129783_();
         pos = null;
      }
      ServerPlayer player = new ServerPlayer(this.server, level, old.m_36316_());
      player.f_8906_ = old.f_8906_;
      player.f_8906_.setPlayer(player);
      player.restoreFrom(old, keepAll);
      if (pos != null) {
         player.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.1D, pos.m_123343_() + 0.5D, old.m_8962_(), 0.0F);
      }
      MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, !keepAll));
      level.addPlayer(player);
      this.players.add(player);
      MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, keepAll));
      return player;
   }
}
