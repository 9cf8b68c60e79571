/*
 * Turns part of each hit on an equipped player into absorption that is paid out gradually. onHurt
 * runs at lowest priority, so it sees the amount left after other handlers; it cuts the damage by
 * a quarter and queues that amount as pending with a 60-tick countdown. onTick tracks how much of
 * the absorption pool is this bonus and grants pending in slices. The persistent keys are shared
 * by both handlers, and a death clone removes them.
 */
package com.example.vongolafamily.ability.inherited.sun;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily")
public final class InheritedSunKnucklesVowEvents {
    private static final String OWN = "InheritedSunVowAbsorption";
    private static final String PENDING = "InheritedSunVowPending";
    private static final String TICKS_LEFT = "InheritedSunVowTicksLeft";
    private static final String PREVIOUS_TOTAL = "InheritedSunVowPreviousTotal";
    private static final float CAP = 10.0F;
    private static final int DURATION = 60;

    private InheritedSunKnucklesVowEvents() {}

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !InheritedSunCells.equipped(player)) return;
        if (event.getAmount() <= 0.0F) return;

        // Absorb 25% of this hit and queue that amount as absorption, granted over
        // three seconds and never letting this bonus exceed 10 HP.
        float converted = event.getAmount() * 0.25F;
        event.setAmount(event.getAmount() - converted);
        CompoundTag data = player.getPersistentData();
        float own = data.m_128457_(OWN);
        float pending = data.m_128457_(PENDING);
        // Pending is limited so that own plus pending stays within CAP. Example: an 8-damage hit
        // drops to 6 and converts 2, but with own at 9 pending grows only to 1.
        pending = Math.max(0.0F, Math.min(CAP - Math.min(CAP, own), pending + converted));
        data.m_128350_(PENDING, pending);
        // Each new hit restarts the countdown for the whole pending amount.
        data.m_128405_(TICKS_LEFT, DURATION);
    }

    @SubscribeEvent
    public static void onTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.f_19853_.f_46443_
                || !(event.player instanceof ServerPlayer player)) return;

        CompoundTag data = player.getPersistentData();
        float total = player.m_6103_();
        float own = Math.max(0.0F, data.m_128457_(OWN));
        // On the first tick no previous total is stored, so it equals the current total and
        // nothing is deducted.
        float previous = data.m_128441_(PREVIOUS_TOTAL) ? data.m_128457_(PREVIOUS_TOTAL) : total;

        // When the shared absorption pool drops, reduce our share by the same amount;
        // our share never exceeds the pool.
        if (total < previous) own = Math.max(0.0F, own - (previous - total));
        own = Math.min(own, total);

        float pending = Math.max(0.0F, data.m_128457_(PENDING));
        // While own is at CAP nothing is granted and the countdown stays frozen, so pending waits
        // until that share is used up.
        if (pending > 0.0F && own < CAP) {
            int ticksLeft = Math.max(1, data.m_128451_(TICKS_LEFT));
            // Dividing by the remaining ticks spreads pending evenly: 3 pending over 60 ticks
            // grants 0.05 per tick. With one tick left, the rest is granted at once.
            float grant = Math.min(Math.min(pending, pending / ticksLeft), CAP - own);
            if (grant > 0.0F) {
                player.m_7911_(total + grant);
                total += grant;
                own += grant;
                pending -= grant;
            }
            data.m_128405_(TICKS_LEFT, Math.max(0, ticksLeft - 1));
        }

        data.m_128350_(OWN, own);
        data.m_128350_(PENDING, pending);
        // Stores the total including this tick's grant, so the grant isn't mistaken for a drop on
        // the next tick.
        data.m_128350_(PREVIOUS_TOTAL, total);
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Only deaths clear the keys; other clones leave the new body's data as it is.
        if (!event.isWasDeath()) return;
        CompoundTag data = event.getEntity().getPersistentData();
        data.m_128473_(OWN);
        data.m_128473_(PENDING);
        data.m_128473_(TICKS_LEFT);
        data.m_128473_(PREVIOUS_TOTAL);
    }
}
