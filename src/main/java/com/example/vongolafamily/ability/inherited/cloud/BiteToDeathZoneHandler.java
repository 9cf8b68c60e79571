/*
 * Runs the Cloud Bite to Death Zone ability. activate checks for the ring, the Cloud flame type, a
 * game-time cooldown and any earlier zone of this player that still exists, then spends 50 Cloud
 * Units, spawns a zone entity at the player and records its UUID under the caster. The cooldown
 * only starts when onDomainCollapsed is called with the caster's UUID; that call clears the record
 * and stores the overworld time at which the ability becomes usable again. ACTIVE is a static
 * in-memory map shared across all levels.
 */
package com.example.vongolafamily.ability.inherited.cloud;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.cloud.BiteToDeathZoneEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class BiteToDeathZoneHandler {

   private static final long COOLDOWN_TICKS = 3600L;
   private static final String COOLDOWN_KEY = "vongolafamily_bite_zone_cooldown_until";
   /**
    * Maps caster UUID to zone entity UUID; it is kept only in memory, so it is empty after a
    * restart.
    */
   private static final Map<UUID, UUID> ACTIVE = new HashMap<>();

   private BiteToDeathZoneHandler() {
   }

   public static void resetCooldown(ServerPlayer player) {
      player.getPersistentData().m_128473_(COOLDOWN_KEY);
   }

   public static void activate(ServerPlayer player) {
      if (!CloudUnitManager.hasInheritedRingEquipped(player)) {
         return;
      }

      // A one-element array lets the lambda write the result; it stays false when the player has
      // no flame capability.
      boolean[] cloud = {false};
      player.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(flame ->
            cloud[0] = "Cloud".equalsIgnoreCase(flame.getFlameType()));
      if (!cloud[0]) {
         return;
      }

      // Time is read from the server's overworld, the same clock onDomainCollapsed uses, so the
      // cooldown matches in any dimension.
      long now = player.m_20194_().m_129783_().m_46467_();
      long until = player.getPersistentData().m_128454_(COOLDOWN_KEY);
      if (now < until) {
         // Remaining ticks are rounded up to whole seconds: 21 ticks left gives (21+19)/20 = 2s.
         player.m_5661_(Component.m_237113_("Bite to Death Zone: " + ((until - now + 19L) / 20L) + "s cooldown remaining."), true);
         return;
      }

      UUID oldId = ACTIVE.get(player.m_20148_());
      if (oldId != null) {
         // Every loaded level is searched because the zone may be in a different dimension from
         // the caster; if no entity is found, the stale entry is dropped.
         for (ServerLevel level : player.m_20194_().m_129785_()) {
            if (level.m_8791_(oldId) instanceof BiteToDeathZoneEntity) {
               player.m_5661_(Component.m_237113_("Bite to Death Zone is already active."), true);
               return;
            }
         }
         ACTIVE.remove(player.m_20148_());
      }

      // Units are checked and spent in one call, and nothing is spawned if that call fails.
      if (!CloudUnitManager.spendUnits(player, 50)) {
         player.m_5661_(Component.m_237113_("Bite to Death Zone requires 50 Cloud Units!"), true);
         return;
      }

      BiteToDeathZoneEntity dome = (BiteToDeathZoneEntity) ((EntityType) ModEntities.BITE_TO_DEATH_ZONE.get()).m_20615_(player.f_19853_);
      if (dome == null) return;
      dome.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), 0.0F, 0.0F);
      dome.startDomain(player);
      player.f_19853_.m_7967_(dome);
      // While this entity can still be found, the recorded UUID blocks a second activation.
      ACTIVE.put(player.m_20148_(), dome.m_20148_());
   }

   /**
    * Clears the caster's record and starts the cooldown; the level-time argument is ignored and
    * overworld time is read instead. If the caster is offline, no cooldown is written.
    */
   public static void onDomainCollapsed(UUID casterId, long unusedLevelTime) {
      if (casterId == null) {
         return;
      }

      ACTIVE.remove(casterId);
      MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
      if (server == null) {
         return;
      }

      ServerPlayer player = server.m_6846_().m_11259_(casterId);
      if (player != null) {
         // 3600 ticks is three minutes at 20 ticks per second.
         player.getPersistentData().m_128356_(COOLDOWN_KEY, server.m_129783_().m_46467_() + COOLDOWN_TICKS);
      }
   }
}
