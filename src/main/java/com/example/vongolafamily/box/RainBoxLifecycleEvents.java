/*
 * Jiro and Kojiro share one RAIN_VONGOLA_BOX stack, each with its own UUID, health and
 * recovery-deadline tags. So feeding and death for one companion touch only that companion's keys,
 * and death closes the box only when the other companion has no UUID tag left.
 */
package com.example.vongolafamily.box;

import com.example.vongolafamily.entity.JiroEntity;
import com.example.vongolafamily.entity.KojiroEntity;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.item.custom.SkyVongolaBoxItem;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/**
 * Rain Box companion lifecycle:
 * feeding recovery and the 2-minute death recovery for Jiro and Kojiro.
 */
@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RainBoxLifecycleEvents {

    private RainBoxLifecycleEvents() {}

    private static ItemStack findBox(ServerPlayer owner, LivingEntity animal) {
        // Any animal that is not a Jiro falls through to the Kojiro key; the callers only pass
        // these two types.
        String key = animal instanceof JiroEntity ? "RainJiroUUID" : "RainKojiroUUID";
        for (SlotResult curio : CuriosApi.getCuriosHelper().findCurios(owner, "weapon_box")) {
            ItemStack stack = curio.stack();
            if (stack.m_150930_(ModItems.RAIN_VONGOLA_BOX.get())
                    && stack.m_41782_()
                    && stack.m_41783_().m_128403_(key)
                    && stack.m_41783_().m_128342_(key)
                    .equals(animal.m_20148_())) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * Returns null for any other type, and the check in feed then fails because equals(null) is
     * false, so the interaction passes on.
     */
    private static java.util.UUID ownerId(LivingEntity animal) {
        return animal instanceof JiroEntity jiro ? jiro.m_21805_()
                : animal instanceof KojiroEntity kojiro ? kojiro.m_21805_()
                : null;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void feed(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof LivingEntity animal)) return;
        if (!(animal instanceof JiroEntity) && !(animal instanceof KojiroEntity)) return;
        if (!(event.getEntity() instanceof ServerPlayer owner)) return;
        // Ownership is checked by comparing UUIDs with m_21805_, not through m_21830_ as in the
        // other box handlers.
        if (!owner.m_20148_().equals(ownerId(animal))) return;

        ItemStack held = owner.m_21120_(event.getHand());
        FoodProperties food = held.getFoodProperties(owner);
        if (food == null || food.m_38744_() <= 0 || animal.m_21223_() >= animal.m_21233_()) return;

        ItemStack box = findBox(owner, animal);
        if (box.m_41619_()) return;

        // Example: a gap of 5 and food value 8 heal 5; the amount is a float, so the message shows
        // a value such as "5.0".
        float amount = Math.min(animal.m_21233_() - animal.m_21223_(), food.m_38744_());
        animal.m_5634_(amount);
        // The key follows the companion's type, so feeding Jiro never touches Kojiro's saved
        // value.
        box.m_41784_().m_128350_(
                animal instanceof JiroEntity ? "RainJiroHealth" : "RainKojiroHealth",
                animal.m_21223_());
        if (!owner.m_150110_().f_35937_) held.m_41774_(1);
        owner.m_5661_(Component.m_237113_(
                animal.m_5446_().getString() + " recovered " + amount + " HP."), true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void death(LivingDeathEvent event) {
        LivingEntity animal = event.getEntity();
        if (!(animal instanceof JiroEntity) && !(animal instanceof KojiroEntity)) return;
        if (animal.f_19853_.f_46443_) return;
        java.util.UUID id = ownerId(animal);
        if (id == null || animal.f_19853_.m_7654_() == null) return;
        ServerPlayer owner = animal.f_19853_.m_7654_().m_6846_().m_11259_(id);
        if (owner == null) return;

        ItemStack box = findBox(owner, animal);
        if (box.m_41619_()) return;
        CompoundTag tag = box.m_41784_();
        boolean jiro = animal instanceof JiroEntity;
        // Only the dying companion's UUID and health keys are removed, which leaves the sibling's
        // tags in place for the check below.
        tag.m_128473_(jiro ? "RainJiroUUID" : "RainKojiroUUID");
        tag.m_128473_(jiro ? "RainJiroHealth" : "RainKojiroHealth");
        // The deadline uses the dead companion's level m_46467_ plus 2400 ticks.
        tag.m_128356_(jiro ? "RainJiroRecoveryUntil" : "RainKojiroRecoveryUntil",
                animal.f_19853_.m_46467_() + 2_400L);
        // Example: Jiro dies while RainKojiroUUID is still set, so setOpen gets true and the box
        // stays open; if Kojiro is also gone, it closes.
        boolean otherActive = tag.m_128403_(jiro ? "RainKojiroUUID" : "RainJiroUUID");
        SkyVongolaBoxItem.setOpen(box, otherActive);
        owner.m_5661_(Component.m_237113_(
                animal.m_5446_().getString() + " is recovering for 2 minutes."), true);
    }
}
