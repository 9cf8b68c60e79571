/*
 * Puts Mist construct weapons into a player's inventory and takes them back out. handleSelection
 * is the entry point: Dismiss clears every construct, and any other type goes into the slot
 * indexed by f_35977_. Daggers fill both that slot and offhand list entry 0. A non-construct item
 * already in a target slot is first moved to a free main-list slot, and if there is no room,
 * nothing changes. Every placement first runs removeAllConstructs, so at most one construct type
 * is held at a time.
 */
package com.example.vongolafamily.server;

import com.example.vongolafamily.ability.inherited.mist.InheritedMistHelper;
import com.example.vongolafamily.ability.inherited.mist.construct.ConstructType;
import com.example.vongolafamily.item.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class MistConstructManager {

    private MistConstructManager() {
    }

    /**
     * Rejects null arguments, then defers entirely to InheritedMistHelper.canUse; the type itself
     * is not checked further.
     */
    public static boolean canMaterialize(ServerPlayer player, ConstructType type) {
        if (player == null || type == null) {
            return false;
        }

        return InheritedMistHelper.canUse(player);
    }

    /**
     * The order matters: the old item is saved before removeAllConstructs runs, so a construct
     * already in the target slot is deleted rather than saved, and the new construct is placed
     * last so the clearing pass does not remove it.
     */
    public static void handleSelection(ServerPlayer player, ConstructType selected) {
        if (player == null || selected == null) {
            return;
        }

        if (selected == ConstructType.DISMISS) {
            removeAllConstructs(player);
            return;
        }

        Item constructItem = getItemForConstruct(selected);
        if (constructItem == null) {
            return;
        }

        Inventory inventory = player.m_150109_();
        int targetSlot = inventory.f_35977_;

        if (selected == ConstructType.DAGGERS) {
            materializeDaggers(player, targetSlot);
            return;
        }

        ItemStack targetStack = inventory.m_8020_(targetSlot);

        if (!targetStack.m_41619_() && !isMistConstruct(targetStack)) {
            // A copy is moved and the original slot is cleared afterward. If every other main slot
            // is full the method returns before changing anything.
            if (!moveStackToFreeInventorySlot(inventory, targetStack.m_41777_(), targetSlot)) {
                return;
            }

            inventory.m_6836_(targetSlot, ItemStack.f_41583_);
        }

        removeAllConstructs(player);
        inventory.m_6836_(targetSlot, new ItemStack(constructItem));
        inventory.m_6596_();
    }

    /**
     * Free slots are counted before anything moves, so both saves succeed or neither is tried. For
     * example, a sword in the main slot and a shield in the offhand need 2 free slots, and with
     * only 1 free the inventory is left unchanged. This is why the move results below are not
     * checked.
     */
    private static void materializeDaggers(ServerPlayer player, int targetSlot) {
        Inventory inventory = player.m_150109_();

        ItemStack mainHandStack = inventory.m_8020_(targetSlot);
        ItemStack offhandStack = player.m_21206_();

        boolean saveMainHand = !mainHandStack.m_41619_() && !isMistConstruct(mainHandStack);
        boolean saveOffhand = !offhandStack.m_41619_() && !isMistConstruct(offhandStack);

        int requiredSlots = 0;
        if (saveMainHand) {
            requiredSlots++;
        }
        if (saveOffhand) {
            requiredSlots++;
        }

        if (countFreeInventorySlots(inventory, targetSlot) < requiredSlots) {
            return;
        }

        if (saveMainHand) {
            moveStackToFreeInventorySlot(inventory, mainHandStack.m_41777_(), targetSlot);
            inventory.m_6836_(targetSlot, ItemStack.f_41583_);
        }

        if (saveOffhand) {
            moveStackToFreeInventorySlot(inventory, offhandStack.m_41777_(), targetSlot);
            inventory.f_35976_.set(0, ItemStack.f_41583_);
        }

        removeAllConstructs(player);

        ItemStack mainDagger = new ItemStack(ModItems.DUAL_MIST_DAGGERS.get());
        ItemStack offhandDagger = new ItemStack(ModItems.DUAL_MIST_DAGGERS.get());

        inventory.m_6836_(targetSlot, mainDagger);
        inventory.f_35976_.set(0, offhandDagger);
        inventory.m_6596_();
    }

    /**
     * Dismiss maps to null, which handleSelection treats as a request with nothing to place.
     */
    private static Item getItemForConstruct(ConstructType type) {
        return switch (type) {
            case TRIDENT -> ModItems.ROKUDO_TRIDENT.get();
            case SCYTHE -> ModItems.DAEMON_WAR_SCYTHE.get();
            case DAGGERS -> ModItems.DUAL_MIST_DAGGERS.get();
            case CARDS -> ModItems.CARTA_ILLUSORIA.get();
            case MIRROR -> ModItems.PHANTOM_BARRIER_MIRROR.get();
            case DISMISS -> null;
        };
    }

    /**
     * Null and empty stacks count as not being constructs, so empty slots are never cleared or
     * treated as constructs.
     */
    public static boolean isMistConstruct(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return false;
        }

        return stack.m_150930_(ModItems.ROKUDO_TRIDENT.get())
                || stack.m_150930_(ModItems.DAEMON_WAR_SCYTHE.get())
                || stack.m_150930_(ModItems.DUAL_MIST_DAGGERS.get())
                || stack.m_150930_(ModItems.CARTA_ILLUSORIA.get())
                || stack.m_150930_(ModItems.PHANTOM_BARRIER_MIRROR.get());
    }

    /**
     * Clears constructs from the main list and the offhand list, but not from other inventory
     * lists, then marks the inventory changed once.
     */
    public static void removeAllConstructs(ServerPlayer player) {
        if (player == null) {
            return;
        }

        Inventory inventory = player.m_150109_();

        for (int i = 0; i < inventory.f_35974_.size(); i++) {
            ItemStack stack = inventory.f_35974_.get(i);
            if (isMistConstruct(stack)) {
                inventory.f_35974_.set(i, ItemStack.f_41583_);
            }
        }

        for (int i = 0; i < inventory.f_35976_.size(); i++) {
            ItemStack stack = inventory.f_35976_.get(i);
            if (isMistConstruct(stack)) {
                inventory.f_35976_.set(i, ItemStack.f_41583_);
            }
        }

        inventory.m_6596_();
    }

    /**
     * Places the stack in the first empty main-list slot by index, skipping the slot that is being
     * filled, and returns false when none is found.
     */
    private static boolean moveStackToFreeInventorySlot(Inventory inventory, ItemStack stack, int excludedSlot) {
        for (int i = 0; i < inventory.f_35974_.size(); i++) {
            if (i == excludedSlot) {
                continue;
            }

            if (inventory.f_35974_.get(i).m_41619_()) {
                inventory.m_6836_(i, stack);
                return true;
            }
        }

        return false;
    }

    private static int countFreeInventorySlots(Inventory inventory, int excludedSlot) {
        int freeSlots = 0;

        for (int i = 0; i < inventory.f_35974_.size(); i++) {
            if (i == excludedSlot) {
                continue;
            }

            if (inventory.f_35974_.get(i).m_41619_()) {
                freeSlots++;
            }
        }

        return freeSlots;
    }
}
