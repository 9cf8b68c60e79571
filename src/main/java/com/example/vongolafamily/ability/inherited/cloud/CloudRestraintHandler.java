/*
 * Implements Cloud Restraint. A player with the ring and the Cloud flame aims within a narrow
 * cone, pays 15 Cloud Units, and the nearest visible living target is chained for 400 ticks; the
 * caster then waits 600 ticks before reuse. ACTIVE maps each target's UUID to its restraint state.
 * Each server level's end-of-tick pass expires entries and damages targets that move horizontally,
 * and a restrained target that attacks is hurt too, with damage rising as its struggle count
 * grows. RETALIATING blocks re-entry while that damage is being dealt.
 */
package com.example.vongolafamily.ability.inherited.cloud;

import com.example.vongolafamily.VongolaFamily;
import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.cloud.CloudFlameChainsEntity;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = VongolaFamily.MODID)
public final class CloudRestraintHandler {

   private static final int COST = 15;
   private static final int DURATION = 400;
   private static final int COOLDOWN = 600;
   private static final double RANGE = 15.0;
   /**
    * Squared horizontal distance per tick, so 0.0025 equals 0.05 blocks.
    */
   private static final double MOVE_THRESHOLD_SQR = 0.0025;
   private static final int MOVE_DAMAGE_INTERVAL = 10;
   /**
    * Keyed by target UUID; a target that is already restrained cannot be picked again until its
    * entry is removed.
    */
   private static final Map<UUID, Restraint> ACTIVE = new HashMap<>();
   private static final Set<UUID> RETALIATING = new HashSet<>();

   public static void activate(ServerPlayer caster) {
      if (!CloudUnitManager.hasInheritedRingEquipped(caster)) {
         return;
      }
      boolean[] cloud = {false};
      caster.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(flame ->
            cloud[0] = "Cloud".equalsIgnoreCase(flame.getFlameType()));
      if (!cloud[0]) {
         return;
      }

      ServerLevel level = caster.m_9236_();
      long now = level.m_46467_();
      // The cooldown is a game-time deadline in the caster's persistent data; a missing value
      // reads as zero, so a player who has never cast is not on cooldown.
      long next = caster.getPersistentData().m_128454_("InheritedCloudRestraintCooldown");
      if (now < next) {
         caster.m_5661_(Component.m_237113_("Cloud Restraint: " + ((next - now + 19L) / 20L) + "s cooldown"), true);
         return;
      }
      // Units are only checked here and spent later, once a target and an entity exist, so a
      // missed aim costs nothing.
      if (CloudUnitManager.getUnits(caster) < COST) {
         caster.m_5661_(Component.m_237113_("Cloud Restraint requires " + COST + " Cloud Units."), true);
         return;
      }

      Vec3 eye = caster.m_146892_();
      Vec3 look = caster.m_20154_();
      // Candidates come from a box around the caster, then must be alive, not already restrained,
      // within 15 blocks and in line of sight.
      LivingEntity target = level.m_6443_(LivingEntity.class, caster.m_20191_().m_82400_(RANGE), e -> e != caster && e.m_6084_()
            && !ACTIVE.containsKey(e.m_20148_())
            && e.m_20280_(caster) <= RANGE * RANGE
            && caster.m_142582_(e)).stream()
            .filter(e -> {
               Vec3 to = e.m_20191_().m_82399_().m_82546_(eye);
               // The unit direction from the eyes to the target's box centre must have a dot
               // product above 0.965 with the look vector, which is a cone of about 15 degrees
               // either side of the aim.
               return to.m_82556_() > 0.0 && to.m_82541_().m_82526_(look) > 0.965;
            })
            .min(Comparator.comparingDouble(e -> e.m_20191_().m_82399_().m_82546_(eye).m_82556_()))
            .orElse(null);
      if (target == null) {
         caster.m_5661_(Component.m_237113_("Look at a target within " + (int) RANGE + " blocks."), true);
         return;
      }

      CloudFlameChainsEntity chains = (CloudFlameChainsEntity) ((EntityType) ModEntities.CLOUD_FLAME_CHAINS.get()).m_20615_(level);
      if (chains == null) return;
      // If spending fails, the chains entity is never added to the level and no restraint is
      // recorded.
      if (!CloudUnitManager.spendUnits(caster, COST)) return;
      chains.setTarget(target);
      level.m_7967_(chains);
      // The end time is taken from the caster's level clock, which is the same clock the tick
      // handler compares against.
      ACTIVE.put(target.m_20148_(), new Restraint(level, target, now + DURATION));
      caster.getPersistentData().m_128356_("InheritedCloudRestraintCooldown", now + COOLDOWN);
   }

   @SubscribeEvent
   public static void onLevelTick(TickEvent.LevelTickEvent event) {
      if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) {
         return;
      }
      long now = level.m_46467_();
      // A level's tick only processes entries from that level. An entry is removed when its target
      // cannot be found by numeric id, is no longer alive, or has reached its end time.
      ACTIVE.entrySet().removeIf(entry -> {
         Restraint r = entry.getValue();
         if (r.level != level) return false;
         Entity entity = level.m_6815_(r.targetId);
         if (!(entity instanceof LivingEntity target) || !target.m_6084_() || now >= r.endsAt) {
            return true;
         }
         Vec3 current = target.m_20182_();
         double dx = current.f_82479_ - r.previousPosition.f_82479_;
         double dz = current.f_82481_ - r.previousPosition.f_82481_;
         r.previousPosition = current;
         // Only horizontal movement counts, so falling or jumping in place goes unpunished;
         // movement damage is applied at most once every 10 ticks.
         if (dx * dx + dz * dz > MOVE_THRESHOLD_SQR && now >= r.nextMovementDamage) {
            r.struggles++;
            // Damage is half of min(8, 1 + struggles × 0.25): the first struggle deals 0.625, and
            // the value caps at 4 once struggles reach 28.
            retaliate(target, r, Math.min(8.0f, 1.0f + r.struggles * 0.25f) * 0.5f);
            r.nextMovementDamage = now + MOVE_DAMAGE_INTERVAL;
         }
         return false;
      });
   }

   @SubscribeEvent
   public static void onAttack(LivingAttackEvent event) {
      // The entity responsible for the damage is treated as the attacker, not a direct projectile.
      Entity attacker = event.getSource().m_7639_();
      if (!(attacker instanceof LivingEntity living) || !(living.f_19853_ instanceof ServerLevel level)) {
         return;
      }
      UUID id = living.m_20148_();
      // Skips the attack if this attacker's own retaliation damage is already in progress.
      if (RETALIATING.contains(id)) {
         return;
      }
      Restraint r = ACTIVE.get(id);
      if (r == null || r.level != level || level.m_46467_() >= r.endsAt) {
         return;
      }
      // Attacking counts as two struggles: starting from zero it deals min(8, 2 + 2 × 0.25) = 2.5,
      // and it caps at 8 once struggles reach 24.
      r.struggles += 2;
      retaliate(living, r, Math.min(8.0f, 2.0f + r.struggles * 0.25f));
   }

   /**
    * Adding the id to RETALIATING stops damage events raised by this hit from starting another
    * retaliation for the same entity; the finally block clears the guard even if hurting throws.
    */
   private static void retaliate(LivingEntity target, Restraint r, float damage) {
      UUID id = target.m_20148_();
      if (!RETALIATING.add(id)) {
         return;
      }
      try {
         target.m_6469_(DamageSource.f_19319_, damage);
      } finally {
         RETALIATING.remove(id);
      }
   }

   /**
    * Mutable per-target state. previousPosition starts where the target was when it was
    * restrained, and nextMovementDamage starts at zero, so the first detected movement is punished
    * at once.
    */
   private static final class Restraint {
      final ServerLevel level;
      /**
       * Numeric entity id, which is only meaningful within the running session.
       */
      final int targetId;
      final long endsAt;
      Vec3 previousPosition;
      long nextMovementDamage;
      int struggles;

      Restraint(ServerLevel level, LivingEntity target, long endsAt) {
         this.level = level;
         this.targetId = target.m_19879_();
         this.endsAt = endsAt;
         this.previousPosition = target.m_20182_();
      }
   }
}
