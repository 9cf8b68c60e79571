/*
 * For players wearing the inherited ring, blocks the two listed effects in two ways and rewards
 * new non-beneficial effects with Cloud Units. At highest priority, applying either listed effect
 * is denied, and at each end of player tick any copy already present is removed. Every other newly
 * added non-beneficial effect grants one unit, while refreshing an existing effect earns nothing.
 */
package com.example.vongolafamily.ability.inherited.cloud;

import com.example.vongolafamily.VongolaFamily;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = VongolaFamily.MODID)
public final class CloudStatusEffectHandler {

   private CloudStatusEffectHandler() {
   }

   /**
    * Highest priority, so the denial is set before lower-priority listeners see the event.
    */
   @SubscribeEvent(priority = EventPriority.HIGHEST)
   public static void onEffectApplicable(MobEffectEvent.Applicable event) {
      if (!(event.getEntity() instanceof ServerPlayer player)) {
         return;
      }
      if (!CloudUnitManager.hasInheritedRingEquipped(player)) {
         return;
      }

      MobEffect effect = event.getEffectInstance().m_19544_();
      if (effect == MobEffects.f_19597_ || effect == MobEffects.f_19620_) {
         event.setResult(Event.Result.DENY);
      }
   }

   @SubscribeEvent
   public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
      if (event.phase != TickEvent.Phase.END) {
         return;
      }
      if (!(event.player instanceof ServerPlayer player)) {
         return;
      }
      if (!CloudUnitManager.hasInheritedRingEquipped(player)) {
         return;
      }

      // Removes copies that got past the applicable check, or that were present before the ring
      // was equipped.
      if (player.m_21023_(MobEffects.f_19597_)) {
         player.m_21195_(MobEffects.f_19597_);
      }
      if (player.m_21023_(MobEffects.f_19620_)) {
         player.m_21195_(MobEffects.f_19620_);
      }
   }

   @SubscribeEvent
   public static void onEffectAdded(MobEffectEvent.Added event) {
      if (!(event.getEntity() instanceof ServerPlayer player)) {
         return;
      }
      if (!CloudUnitManager.hasInheritedRingEquipped(player)) {
         return;
      }

      MobEffect effect = event.getEffectInstance().m_19544_();
      if (effect == MobEffects.f_19597_ || effect == MobEffects.f_19620_) {
         return;
      }
      // Beneficial effects are skipped, so only harmful and neutral effects earn units.
      if (effect.m_19486_()) {
         return;
      }
      // A non-null old instance means an existing effect was replaced or refreshed, which earns
      // nothing.
      if (event.getOldEffectInstance() != null) {
         return;
      }

      CloudUnitManager.addUnits(player, 1);
   }
}
