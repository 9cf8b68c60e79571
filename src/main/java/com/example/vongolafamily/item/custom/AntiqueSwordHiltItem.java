/*
 * Rain trial item. Using it on a zombie villager converts the zombie into a villager at once,
 * records the cure on both the player and the stack, and applies a 300-tick item cooldown. The
 * player's count stops at six; reaching six sets a completion flag. Then, if the Rain ring is
 * equipped and Rain is not yet inherited, it calls InheritanceRitualEvents.beginRainInheritance.
 * Using the item in the air retries that start once six cures are recorded. The player counter
 * controls progress; the stack counter only feeds the tooltip.
 */
package com.example.vongolafamily.item.custom;

import com.example.vongolafamily.events.InheritanceRitualEvents;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class AntiqueSwordHiltItem extends Item {
    /**
     * Player persistent-data counter, capped at REQUIRED_CURES; it gates inheritance in both use
     * paths.
     */
    private static final String CURES_KEY = "vongolafamily_rain_purifications";
    /**
     * Boolean set on the player whenever a cure leaves the count at six.
     */
    private static final String COMPLETED_KEY = "vongolafamily_rain_purifications_complete";
    private static final int REQUIRED_CURES = 6;
    private static final int CURE_COOLDOWN_TICKS = 300;
    /**
     * Separate counter on the stack, used only by the tooltip. A different hilt can show 0 while
     * the player already has six.
     */
    private static final String ITEM_CURES_KEY = "vongolafamily_hilt_villagers_healed";

    public AntiqueSwordHiltItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // A stack without a tag shows 0, and nothing is written while the tooltip is built.
        int cures = stack.m_41782_() ? stack.m_41783_().m_128451_(ITEM_CURES_KEY) : 0;
        tooltip.add(Component.m_237113_("Villagers Healed: " + Math.min(cures, REQUIRED_CURES) + " / "
                + REQUIRED_CURES).m_130940_(ChatFormatting.BLUE));
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (!(target instanceof ZombieVillager zombie)) {
            return InteractionResult.PASS;
        }
        // The cooldown check comes before the side check, so both client and server refuse while
        // the item is cooling down.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResult.FAIL;
        }
        // The client reports success without acting; conversion and counting happen only on the
        // server.
        if (player.f_19853_.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (!(player instanceof ServerPlayer serverPlayer) || !(player.f_19853_ instanceof ServerLevel level)) {
            return InteractionResult.PASS;
        }

        // A null result from the conversion fails the interaction before any counter, cooldown or
        // sound is touched.
        Villager villager = zombie.m_21406_(EntityType.f_20492_, false);
        if (villager == null) {
            return InteractionResult.FAIL;
        }

        // Copies the zombie's villager data onto the new villager.
        villager.m_34375_(zombie.m_7141_());
        // Fires the advancement trigger with the player, the zombie and the villager.
        CriteriaTriggers.f_10584_.m_24274_(serverPlayer, zombie, villager);
        serverPlayer.m_36335_().m_41524_(this, CURE_COOLDOWN_TICKS);
        villager.m_21530_();
        level.m_5594_(null, villager.m_20183_(), SoundEvents.f_12644_, SoundSource.NEUTRAL, 1.0F, 1.0F);

        // Example: a previous count of 5 becomes 6; a previous count of 6 stays 6, so cures after
        // completion do not raise the count.
        int previous = serverPlayer.getPersistentData().m_128451_(CURES_KEY);
        int current = Math.min(REQUIRED_CURES, previous + 1);
        serverPlayer.getPersistentData().m_128405_(CURES_KEY, current);

        int itemCures = stack.m_41784_().m_128451_(ITEM_CURES_KEY);
        // The stack counter is capped the same way: a stored 6 stays 6.
        stack.m_41784_().m_128405_(ITEM_CURES_KEY, Math.min(REQUIRED_CURES, itemCures + 1));

        // This runs on every cure once the count is capped and re-sets the flag. The previous <
        // REQUIRED_CURES check limits the message and ritual start to the cure that moves the
        // count from 5 to 6.
        if (current == REQUIRED_CURES) {
            serverPlayer.getPersistentData().m_128379_(COMPLETED_KEY, true);
            if (previous < REQUIRED_CURES) {
                serverPlayer.m_213846_(Component.m_237113_("You have washed away the plague like a true Rain Guardian!")
                        .m_130940_(ChatFormatting.AQUA));
                // Inheritance starts immediately only when the ring is worn and
                // vongolafamily_rain_inherited is false; every other case gets the instruction
                // message.
                if (InheritanceRitualEvents.hasRainRingEquipped(serverPlayer)
                        && !serverPlayer.getPersistentData().m_128471_("vongolafamily_rain_inherited")) {
                    InheritanceRitualEvents.beginRainInheritance(serverPlayer);
                } else {
                    serverPlayer.m_213846_(Component.m_237113_(
                                    "Equip the Vongola Rain Ring and use the Antique Sword Hilt to begin your inheritance.")
                            .m_130940_(ChatFormatting.BLUE));
                }
            }
        }
        // The progress line is sent only below the cap, so the cure that completes the trial shows
        // the completion text instead.
        if (current < REQUIRED_CURES) {
            serverPlayer.m_213846_(Component.m_237113_("Rain Purifications: " + current + " / " + REQUIRED_CURES)
                    .m_130940_(ChatFormatting.BLUE));
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The client returns success with no checks; the server makes the real decision.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(stack);
        }
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.m_19098_(stack);
        }

        // Checks run in order (already inherited, fewer than six recorded cures, ring not
        // equipped), and each refusal sends its own message.
        if (serverPlayer.getPersistentData().m_128471_("vongolafamily_rain_inherited")) {
            serverPlayer.m_213846_(Component.m_237113_("You have already inherited the Rain Flame."));
            return InteractionResultHolder.m_19100_(stack);
        }
        if (serverPlayer.getPersistentData().m_128451_(CURES_KEY) < REQUIRED_CURES) {
            serverPlayer.m_213846_(Component.m_237113_("Purify six zombie villagers first."));
            return InteractionResultHolder.m_19100_(stack);
        }
        if (!InheritanceRitualEvents.hasRainRingEquipped(serverPlayer)) {
            serverPlayer.m_213846_(Component.m_237113_("Equip the Vongola Rain Ring first."));
            return InteractionResultHolder.m_19100_(stack);
        }
        // The result reflects whether beginRainInheritance reported that the ritual started.
        return InheritanceRitualEvents.beginRainInheritance(serverPlayer)
                ? InteractionResultHolder.m_19096_(stack)
                : InteractionResultHolder.m_19100_(stack);
    }
}
