/*
 * Handles feeding and death for Roll, tied to a CLOUD_VONGOLA_BOX whose SummonedEntity tag holds
 * Roll's UUID. Feeding caps the heal at the gap, writes the new value into VongolaStoredHealth and
 * uses up one item. Death clears Roll's state on the box, closes it and sets
 * VongolaDeathRecoveryUntil 2400 ticks ahead.
 */
package com.example.vongolafamily.box;

import com.example.vongolafamily.entity.RollEntity;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.item.custom.SkyVongolaBoxItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RollBoxLifecycleEvents {

    private RollBoxLifecycleEvents() {}

    private static ItemStack findBox(ServerPlayer owner, RollEntity roll) {
        for (SlotResult curio : CuriosApi.getCuriosHelper().findCurios(owner, "weapon_box")) {
            ItemStack stack = curio.stack();
            // m_150930_ limits the match to the Cloud box type, so a different box holding the
            // same UUID is not picked.
            if (stack.m_150930_(ModItems.CLOUD_VONGOLA_BOX.get())
                    && stack.m_41782_()
                    && stack.m_41783_().m_128403_("SummonedEntity")
                    && stack.m_41783_().m_128342_("SummonedEntity")
                    .equals(roll.m_20148_())) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * Runs at highest priority and cancels with SUCCESS on a valid feed, so no later
     * normal-priority handler gets the same click.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void feed(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof RollEntity roll)) return;
        if (!(event.getEntity() instanceof ServerPlayer owner) || !roll.m_21830_(owner)) return;
        ItemStack held = owner.m_21120_(event.getHand());
        FoodProperties food = held.getFoodProperties(owner);
        if (food == null || food.m_38744_() <= 0 || roll.m_21223_() >= roll.m_21233_()) return;
        ItemStack box = findBox(owner, roll);
        if (box.m_41619_()) return;
        // Example: m_21233_ 30, m_21223_ 27 and food value 6 heal 3.
        float amount = Math.min(roll.m_21233_() - roll.m_21223_(), food.m_38744_());
        roll.m_5634_(amount);
        box.m_41784_().m_128350_("VongolaStoredHealth", roll.m_21223_());
        if (!owner.m_150110_().f_35937_) held.m_41774_(1);
        owner.m_5661_(Component.m_237113_("Roll recovered " + amount + " HP."), true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void death(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof RollEntity roll)) return;
        // One guard covers three cases: the f_46443_ level flag, a Roll without m_21805_, and a
        // level without a server.
        if (roll.f_19853_.f_46443_ || roll.m_21805_() == null || roll.f_19853_.m_7654_() == null) return;
        ServerPlayer owner = roll.f_19853_.m_7654_().m_6846_().m_11259_(roll.m_21805_());
        if (owner == null) return;
        ItemStack box = findBox(owner, roll);
        if (box.m_41619_()) return;
        CompoundTag tag = box.m_41784_();
        // RollExhaustionEnd is removed along with the summon and health keys, so no exhaustion
        // timer carries over to the next summon.
        tag.m_128473_("SummonedEntity");
        tag.m_128473_("VongolaStoredHealth");
        tag.m_128473_("RollExhaustionEnd");
        // The deadline uses Roll's own level m_46467_ plus 2400 ticks.
        tag.m_128356_("VongolaDeathRecoveryUntil", roll.f_19853_.m_46467_() + 2_400L);
        SkyVongolaBoxItem.setOpen(box, false);
        owner.m_5661_(Component.m_237113_("Roll is recovering for 2 minutes."), true);
    }
}
