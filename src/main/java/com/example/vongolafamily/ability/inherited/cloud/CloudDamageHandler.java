/*
 * Converts health damage taken by a player wearing the inherited ring into Cloud Units, at one
 * unit per two points, and carries the fractional rest in persistent data between hits. Damage
 * soaked by absorption earns nothing, and neither does any hit that equals or exceeds the player's
 * remaining health.
 */
package com.example.vongolafamily.ability.inherited.cloud;

import com.example.vongolafamily.VongolaFamily;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = VongolaFamily.MODID)
public final class CloudDamageHandler {

   private static final String PARTIAL_DAMAGE_KEY = "vongolafamily_cloud_partial_damage";

   private CloudDamageHandler() {
   }

   @SubscribeEvent
   public static void onLivingDamage(LivingDamageEvent event) {
      if (!(event.getEntity() instanceof ServerPlayer player)) {
         return;
      }
      if (!CloudUnitManager.hasInheritedRingEquipped(player)) {
         return;
      }

      float damage = event.getAmount();
      if (damage <= 0.0f) {
         return;
      }

      float absorption = player.m_6103_();
      // Only the part beyond absorption counts: 5 damage against 2 absorption gives 3.
      float healthDamage = Math.max(0.0f, damage - absorption);
      if (healthDamage >= player.m_21223_()) {
         return;
      }
      healthDamage = Math.min(healthDamage, player.m_21223_());
      if (healthDamage <= 0.0f) {
         return;
      }

      CompoundTag data = player.getPersistentData();
      // Example: a stored 1.5 plus 3 gives 4.5, which earns 2 units and keeps 0.5.
      float accumulated = data.m_128457_(PARTIAL_DAMAGE_KEY) + healthDamage;
      int earnedUnits = (int) Math.floor(accumulated / 2.0f);
      float remainder = accumulated - earnedUnits * 2.0f;
      data.m_128350_(PARTIAL_DAMAGE_KEY, remainder);

      if (earnedUnits > 0) {
         CloudUnitManager.addUnits(player, earnedUnits);
      }
   }
}
