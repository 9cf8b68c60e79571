/*
 * Drives the set's lifecycle on each server tick and carries its timer across logout and login.
 * During the transformation it waits for the stored activation tick and then calls activate. While
 * the set is active, it deactivates it when the ability becomes unusable or the end tick passes,
 * and otherwise emits particles. Logout stores the ticks left; login rebases the end tick on the
 * current game time and syncs the client. It also hosts the lightning and transformation-sound
 * helpers that the logic class calls.
 */
package com.example.vongolafamily.ability.inherited.lightning;

import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.sound.ModSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily")
public final class InheritedThunderSetHandler {
    private InheritedThunderSetHandler() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        long now = player.f_19853_.m_46467_();

        // The transforming branch always returns, so particles and expiry checks begin on the tick
        // after activation.
        if (InheritedThunderSetLogic.isTransforming(player)) {
            // Losing access mid-transformation cancels it quietly; no cooldown is set, because the
            // set never became active.
            if (!InheritedLightningAbilityHelper.canUse(player)) {
                InheritedThunderSetLogic.clearTransformation(player);
                return;
            }

            long activationTick = InheritedThunderSetLogic.getActivationTick(player);

            if (now >= activationTick) {
                InheritedThunderSetLogic.activate(player);
            }

            return;
        }

        if (!InheritedThunderSetLogic.isActive(player)) {
            return;
        }

        if (!InheritedLightningAbilityHelper.canUse(player)) {
            InheritedThunderSetLogic.deactivate(player);
            return;
        }

        long endTick = InheritedThunderSetLogic.getEndTick(player);

        // A missing end tick reads as 0, and this guard keeps such a set from expiring at once; it
        // then ends only by toggle or by loss of access.
        if (endTick > 0L && now >= endTick) {
            InheritedThunderSetLogic.deactivate(player);
        }

        // After a deactivation just above, this call returns early because the active flag is
        // already false.
        InheritedThunderSetLogic.tickVisualParticles(player);
    }

    public static void spawnHarmlessLightning(ServerPlayer player) {
        if (!(player.f_19853_ instanceof ServerLevel level)) {
            return;
        }

        LightningBolt lightning = EntityType.f_20465_.m_20615_(level);

        if (lightning == null) {
            return;
        }

        lightning.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        lightning.m_20874_(true);

        level.m_7967_(lightning);
    }

    public static void playTransformationSound(ServerPlayer player) {
        player.f_19853_.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                ModSounds.INHERITED_THUNDER_SET.get(),
                SoundSource.MASTER,
                4.0F,
                1.0F
        );
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!InheritedThunderSetLogic.isActive(player)) {
            return;
        }

        long now = player.f_19853_.m_46467_();
        long endTick = InheritedThunderSetLogic.getEndTick(player);
        // Clamped at zero, so a set that has already expired saves 0 instead of a negative count.
        long remaining = Math.max(0L, endTick - now);

        player.getPersistentData().m_128356_(InheritedThunderSetLogic.SAVED_REMAINING_TICKS_KEY, remaining);
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!InheritedThunderSetLogic.isActive(player)) {
            // Tells the client the set is off, so no client state from an earlier session
            // survives.
            ModMessages.sendToPlayer(new SyncInheritedThunderSetS2CPacket(false, 0), player);
            return;
        }

        // A missing key reads as 0, which falls through to the old end tick below.
        long remaining = player.getPersistentData().m_128454_(InheritedThunderSetLogic.SAVED_REMAINING_TICKS_KEY);

        if (remaining <= 0L) {
            long oldEndTick = InheritedThunderSetLogic.getEndTick(player);
            remaining = Math.max(0L, oldEndTick - player.f_19853_.m_46467_());
        }

        if (remaining <= 0L) {
            InheritedThunderSetLogic.deactivate(player);
            return;
        }

        // Resume the remaining duration relative to the current game time
        long newEndTick = player.f_19853_.m_46467_() + remaining;

        player.getPersistentData().m_128356_(InheritedThunderSetLogic.END_TICK_KEY, newEndTick);
        // Cleared so that a later login cannot reuse the same stored value.
        player.getPersistentData().m_128473_(InheritedThunderSetLogic.SAVED_REMAINING_TICKS_KEY);

        // The cast is clamped so that a very long remaining time cannot wrap to a negative int in
        // the packet.
        ModMessages.sendToPlayer(
                new SyncInheritedThunderSetS2CPacket(
                        true,
                        (int) Math.min(Integer.MAX_VALUE, remaining)
                ),
                player
        );
    }
}
