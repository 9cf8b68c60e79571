/*
 * Keeps Sacred Handwraps equipped across a logout and login using keys in the player's persistent
 * data. Logout serializes the first sacred wraps found in a gloves slot into a backup. Login, only
 * when a backup exists, sets a pending flag and a 40-tick countdown. The tick handler counts down,
 * then either drops the backup because wraps are already equipped, or fills the first empty gloves
 * slot, preferring wraps found in the inventory over the saved copy. Every resolved path calls
 * clearBackup; with no free slot the countdown is reset to 20.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.item.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * Backs up equipped Sacred Handwraps on logout and puts them back into the
 * gloves slot shortly after login if they went missing.
 */
@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SacredHandwrapsPersistenceEvents {

    private static final String BACKUP_KEY = "vongolafamily_sacred_handwraps_logout_backup";
    private static final String RESTORE_PENDING_KEY = "vongolafamily_sacred_handwraps_restore_pending";
    private static final String RESTORE_TICKS_KEY = "vongolafamily_sacred_handwraps_restore_ticks";

    private SacredHandwrapsPersistenceEvents() {
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        CuriosApi.getCuriosHelper().getCuriosHandler(player).ifPresent(handler -> {
            ICurioStacksHandler gloves = handler.getCurios().get("gloves");
            // A player without a gloves slot type gets no backup, so login will not arm a restore.
            if (gloves == null) return;

            for (int i = 0; i < gloves.getStacks().getSlots(); i++) {
                ItemStack equipped = gloves.getStacks().getStackInSlot(i);
                if (equipped.m_150930_(ModItems.SACRED_HANDWRAPS.get())) {
                    // The lambda return ends the slot scan after the first match, so only one pair
                    // is backed up.
                    player.getPersistentData().m_128365_(BACKUP_KEY, equipped.m_41739_(new CompoundTag()));
                    return;
                }
            }
        });
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!player.getPersistentData().m_128441_(BACKUP_KEY)) return;

        player.getPersistentData().m_128379_(RESTORE_PENDING_KEY, true);
        // With 40 stored, the tick handler stores 39 down to 1 and then attempts the restore on
        // the fortieth END tick after login.
        player.getPersistentData().m_128405_(RESTORE_TICKS_KEY, 40);
    }

    @SubscribeEvent
    public static void onTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        CompoundTag data = player.getPersistentData();
        if (!data.m_128471_(RESTORE_PENDING_KEY)) return;

        // A missing counter reads 0, giving -1, so the restore is attempted at once.
        int ticks = data.m_128451_(RESTORE_TICKS_KEY) - 1;
        if (ticks > 0) {
            data.m_128405_(RESTORE_TICKS_KEY, ticks);
            return;
        }

        CuriosApi.getCuriosHelper().getCuriosHandler(player).ifPresent(handler -> {
            ICurioStacksHandler gloves = handler.getCurios().get("gloves");
            // The pending flag stays set and the counter is never stored at zero or below, so the
            // attempt repeats on each later tick.
            if (gloves == null) return;

            for (int i = 0; i < gloves.getStacks().getSlots(); i++) {
                // Wraps already equipped make the backup stale, so it is dropped without placing
                // anything.
                if (gloves.getStacks().getStackInSlot(i).m_150930_(ModItems.SACRED_HANDWRAPS.get())) {
                    clearBackup(data);
                    return;
                }
            }

            for (int i = 0; i < gloves.getStacks().getSlots(); i++) {
                if (!gloves.getStacks().getStackInSlot(i).m_41619_()) continue;

                ItemStack saved = ItemStack.m_41712_(data.m_128469_(BACKUP_KEY));
                // A backup that no longer reads back as sacred wraps is discarded rather than
                // placed.
                if (!saved.m_150930_(ModItems.SACRED_HANDWRAPS.get())) {
                    clearBackup(data);
                    return;
                }

                // Moving an inventory copy into the slot, instead of creating the saved one, keeps
                // the player from ending up with both.
                for (int inventorySlot = 0; inventorySlot < player.m_150109_().m_6643_(); inventorySlot++) {
                    ItemStack inventoryStack = player.m_150109_().m_8020_(inventorySlot);
                    if (inventoryStack.m_150930_(ModItems.SACRED_HANDWRAPS.get())) {
                        gloves.getStacks().setStackInSlot(i, inventoryStack.m_41777_());
                        player.m_150109_().m_6836_(inventorySlot, ItemStack.f_41583_);
                        clearBackup(data);
                        return;
                    }
                }

                // Falls back to the serialized copy only when the inventory holds no wraps.
                gloves.getStacks().setStackInSlot(i, saved);
                clearBackup(data);
                return;
            }

            // No free gloves slot yet; try again later.
            data.m_128405_(RESTORE_TICKS_KEY, 20);
        });
    }

    /**
     * Removing all three keys keeps a later login from re-arming a restore and stops the tick
     * handler.
     */
    private static void clearBackup(CompoundTag data) {
        data.m_128473_(BACKUP_KEY);
        data.m_128473_(RESTORE_PENDING_KEY);
        data.m_128473_(RESTORE_TICKS_KEY);
    }
}
