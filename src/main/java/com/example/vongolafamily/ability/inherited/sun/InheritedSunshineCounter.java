/*
 * Opens a short guard that answers the next hit with a counter-jab. activate spends 25 cells and
 * writes both the guard end (40 ticks) and the cooldown end (300 ticks), counted from the same
 * moment, into persistent data. While the guard is open, the hurt handler cancels an incoming hit
 * from a living attacker, consumes the guard and jabs the attacker for 12. It then credits the
 * defender with a fifth of the damage actually dealt. The end-of-tick handler clears an expired or
 * invalidated guard and shows particles while the guard lasts.
 */
package com.example.vongolafamily.ability.inherited.sun;

import com.example.vongolafamily.capability.FlameCapability;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InheritedSunshineCounter {
    private static final String GUARD_END = "vongolafamily_sunshine_counter_guard_end";
    private static final String COOLDOWN_END = "vongolafamily_sunshine_counter_cooldown_end";
    private static final int GUARD_TICKS = 40;
    private static final int COOLDOWN_TICKS = 300;
    private static final float CELL_COST = 25.0F;
    private static final float JAB_DAMAGE = 12.0F;
    private InheritedSunshineCounter() {}

    public static void activate(ServerPlayer player) {
        if (!player.m_6084_() || !InheritedSunCells.equipped(player) || !hasSunFlame(player)) return;
        long now = player.f_19853_.m_46467_();
        long cooldown = player.getPersistentData().m_128454_(COOLDOWN_END);
        // Remaining ticks are rounded up to whole seconds, so even 1 tick left shows 1 s.
        if (now < cooldown) { player.m_5661_(Component.m_237113_("Sunshine Counter: " + ((cooldown-now+19)/20) + "s cooldown"), true); return; }
        // The balance check short-circuits, so spend is called only when the balance already
        // covers 25.
        if (InheritedSunCells.get(player) < CELL_COST || !InheritedSunCells.spend(player, CELL_COST)) { player.m_5661_(Component.m_237113_("Not enough Inherited Sun Cells! (25 required)"), true); return; }
        player.getPersistentData().m_128356_(GUARD_END, now + GUARD_TICKS);
        // The cooldown starts at activation and runs whether or not the guard is ever triggered.
        player.getPersistentData().m_128356_(COOLDOWN_END, now + COOLDOWN_TICKS);
        player.m_5661_(Component.m_237113_("Sunshine Counter: Guard!"), true);
        player.f_19853_.m_5594_(null, player.m_20183_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 0.7F, 1.35F);
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer defender) || defender.f_19853_.f_46443_) return;
        long now = defender.f_19853_.m_46467_();
        // The guard is open only while its end tick is strictly ahead, so 0 or an elapsed value
        // means no guard.
        if (defender.getPersistentData().m_128454_(GUARD_END) <= now || !defender.m_6084_()
                || !InheritedSunCells.equipped(defender) || !hasSunFlame(defender)) return;
        if (event.getAmount() <= 0.0F) return;
        Entity attacker = event.getSource().m_7639_();
        // Only a living attacker other than the defender triggers the counter. Any other hit goes
        // through unchanged and leaves the guard open.
        if (!(attacker instanceof LivingEntity target) || attacker == defender || !target.m_6084_()) return;
        // The guard is used up: the incoming hit is cancelled and answered with a jab
        defender.getPersistentData().m_128473_(GUARD_END);
        event.setCanceled(true);
        // Both this sum and the one after the jab read the same two target values, so the measured
        // damage covers both. Example: 20 before and 8 after gives dealt 12, and the defender is
        // credited 12 * 0.2 = 2.4.
        float before = target.m_21223_() + target.m_6103_();
        target.f_19802_ = 0;
        boolean hit = target.m_6469_(DamageSource.m_19344_(defender), JAB_DAMAGE);
        // If the jab fails, dealt stays 0, so neither the effect nor the credit applies. A rise in
        // the sum is floored at 0.
        float dealt = hit ? Math.max(0.0F, before - target.m_21223_() - target.m_6103_()) : 0.0F;
        if (hit) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0));
            if (dealt > 0.0F) defender.m_5634_(dealt * 0.2F);
        }
        if (defender.f_19853_ instanceof ServerLevel level) {
            Vec3 at = target.m_20182_().m_82520_(0.0, target.m_20206_()*0.55, 0.0);
            level.m_8767_(ParticleTypes.f_123797_, at.f_82479_, at.f_82480_, at.f_82481_, 15, 0.35,0.35,0.35,0.15);
            level.m_8767_(ParticleTypes.f_123810_, at.f_82479_, at.f_82480_, at.f_82481_, 12, 0.25,0.3,0.25,0.04);
            level.m_5594_(null, defender.m_20183_(), SoundEvents.f_12316_, SoundSource.PLAYERS, 1.0F, 0.75F);
        }
        // The message is sent whether or not the jab landed.
        defender.m_5661_(Component.m_237113_("Sunshine Counter!"), true);
    }

    @SubscribeEvent
    public static void onTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        long end = player.getPersistentData().m_128454_(GUARD_END);
        if (end == 0L) return;
        // Clearing the guard here also keeps onHurt from reacting once a gate fails after
        // activation.
        if (player.f_19853_.m_46467_() >= end || !player.m_6084_() || !InheritedSunCells.equipped(player) || !hasSunFlame(player)) {
            player.getPersistentData().m_128473_(GUARD_END);
            return;
        }
        // Particles appear only when the player's tick counter is a multiple of 5.
        if (player.f_19853_ instanceof ServerLevel level && player.f_19797_ % 5 == 0) {
            level.m_8767_(ParticleTypes.f_123810_, player.m_20185_(), player.m_20186_()+1.2, player.m_20189_(), 5, 0.3,0.35,0.3,0.005);
        }
    }
    /**
     * Returns false without the flame capability, and matches the type name ignoring case.
     */
    private static boolean hasSunFlame(ServerPlayer player) { return player.getCapability(FlameCapability.FLAME_CAPABILITY).map(f -> "Sun".equalsIgnoreCase(f.getFlameType())).orElse(false); }
}
