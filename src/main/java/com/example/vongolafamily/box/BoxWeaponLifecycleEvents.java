/*
 * Handles feeding and death for the Natsu, Uri, Gyudon and Kangaryu companions. Both handlers find
 * the owner's box by matching the companion's UUID against the SummonedEntity tag on each stack in
 * the owner's weapon_box Curios slots. Feeding heals the companion and copies its new m_21223_
 * into the box. A death wipes the summon state from the box, closes it and starts a 2400-tick
 * recovery deadline.
 */
package com.example.vongolafamily.box;

import com.example.vongolafamily.entity.GyudonEntity;
import com.example.vongolafamily.entity.KangaryuEntity;
import com.example.vongolafamily.entity.NatsuEntity;
import com.example.vongolafamily.entity.UriEntity;
import com.example.vongolafamily.item.custom.SkyVongolaBoxItem;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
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
public final class BoxWeaponLifecycleEvents {
    private BoxWeaponLifecycleEvents() {}

    /**
     * This is the only gate for both handlers, and the death handler's final cast to NatsuEntity
     * relies on it admitting exactly these four types.
     */
    private static boolean isCompanion(LivingEntity animal) {
        return animal instanceof NatsuEntity
                || animal instanceof UriEntity
                || animal instanceof GyudonEntity
                || animal instanceof KangaryuEntity;
    }

    /**
     * Unlike the Rain and Cloud variants, this search does not check the item type, so any stack
     * in a weapon_box slot whose SummonedEntity matches counts. It returns ItemStack.f_41583_ when
     * nothing matches, and callers test that with m_41619_.
     */
    private static ItemStack findBox(ServerPlayer owner, LivingEntity animal) {
        List<SlotResult> curios = CuriosApi.getCuriosHelper()
                .findCurios(owner, "weapon_box");

        for (SlotResult curio : curios) {
            ItemStack box = curio.stack();

            if (!box.m_41782_()) continue;
            if (!box.m_41783_().m_128403_("SummonedEntity")) continue;

            if (box.m_41783_().m_128342_("SummonedEntity")
                    .equals(animal.m_20148_())) {
                return box;
            }
        }

        return ItemStack.f_41583_;
    }

    /**
     * Highest priority lets this handler consume the interaction before handlers at normal
     * priority see it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void feed(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof LivingEntity animal)) return;
        if (!isCompanion(animal)) return;
        Player player = event.getEntity();
        if (!(player instanceof ServerPlayer owner)) return;

        // Each line applies to only one type; together they require the clicking player to pass
        // m_21830_ on whichever companion was clicked.
        if (animal instanceof NatsuEntity natsu && !natsu.m_21830_(owner)) return;
        if (animal instanceof UriEntity uri && !uri.m_21830_(owner)) return;
        if (animal instanceof GyudonEntity gyudon && !gyudon.m_21830_(owner)) return;
        if (animal instanceof KangaryuEntity kangaryu && !kangaryu.m_21830_(owner)) return;

        ItemStack held = owner.m_21120_(event.getHand());
        FoodProperties food = held.getFoodProperties(owner);
        // The checks run before findBox, so the Curios lookup only happens for real food on a
        // companion whose m_21223_ is below m_21233_.
        if (food == null || food.m_38744_() <= 0) return;
        if (animal.m_21223_() >= animal.m_21233_()) return;

        ItemStack box = findBox(owner, animal);
        if (box.m_41619_()) return;

        // The heal is capped at the gap. Example: m_21233_ 20, m_21223_ 14 and food value 8 heal
        // 6, not 8.
        float healed = Math.min(
                animal.m_21233_() - animal.m_21223_(),
                (float) food.m_38744_() * 1.0F);

        animal.m_5634_(healed);

        // The value written is read back from the animal after healing, so the box holds the
        // companion's actual current figure.
        box.m_41784_().m_128350_(
                "VongolaStoredHealth",
                animal.m_21223_()
        );

        // The item is used up unless the owner's m_150110_().f_35937_ flag is set.
        if (!owner.m_150110_().f_35937_) {
            held.m_41774_(1);
        }

        // The (int) cast drops any fraction from the amount shown, so a heal of 2.5 is reported as
        // 2.
        owner.m_5661_(
                Component.m_237113_(
                        animal.m_5446_().getString()
                        + " recovered "
                        + (int) healed
                        + " health!"),
                true
        );

        // Cancelling with SUCCESS ends the interaction here, so the clicked item's own use does
        // not also fire.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onCompanionDeath(LivingDeathEvent event) {
        LivingEntity animal = event.getEntity();
        if (!isCompanion(animal)) return;
        // The handler only acts where f_46443_ is false on the companion's level.
        if (animal.f_19853_.f_46443_) return;

        // Every branch reads m_21805_; a companion with no recorded owner yields null and is
        // ignored below.
        UUID ownerId = animal instanceof UriEntity uri ? uri.m_21805_()
                : animal instanceof GyudonEntity gyudon ? gyudon.m_21805_()
                : animal instanceof KangaryuEntity kangaryu ? kangaryu.m_21805_()
                : ((NatsuEntity) animal).m_21805_();

        if (ownerId == null) return;
        if (animal.f_19853_.m_7654_() == null) return;

        ServerPlayer owner =
                animal.f_19853_.m_7654_()
                        .m_6846_()
                        .m_11259_(ownerId);

        // If the owner is not in the server's player list, the box is left as it was, still
        // holding the dead companion's UUID.
        if (owner == null) return;

        ItemStack box = findBox(owner, animal);
        if (box.m_41619_()) return;

        CompoundTag tag = box.m_41784_();

        tag.m_128473_("SummonedEntity");
        tag.m_128473_("VongolaStoredHealth");
        tag.m_128473_("KangaryuStoredAt");
        tag.m_128473_("UriStormBoostEnd");
        tag.m_128473_("UriStormBoostReady");

        // The deadline is the owner's level m_46467_ plus 2400 ticks, which is the 2 minutes the
        // message gives at 20 ticks per second.
        tag.m_128356_(
                "VongolaDeathRecoveryUntil",
                owner.f_19853_.m_46467_() + 2400L
        );

        SkyVongolaBoxItem.setOpen(box, false);

        owner.m_5661_(
                Component.m_237113_(
                        animal.m_5446_().getString()
                        + " has fallen. The Box needs 2 minutes to recover."),
                true
        );
    }
}
