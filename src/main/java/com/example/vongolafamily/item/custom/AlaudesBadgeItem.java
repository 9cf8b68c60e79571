/*
 * Badge that starts the cloud trial through CloudTrialManager after a 40-tick bow-style hold. The
 * same getFailure checks run when use starts, on every held tick, and when the hold finishes. A
 * condition that lapses mid-charge, such as an ally arriving or weather setting in, therefore
 * aborts the hold. One badge is consumed only when beginTrial returns true and m_7500_ is false
 * for the player.
 */
package com.example.vongolafamily.item.custom;

import com.example.vongolafamily.ability.inherited.cloud.CloudTrialManager;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class AlaudesBadgeItem extends Item {
    /**
     * Returned as the use duration; at 20 ticks per second this is a two-second hold.
     */
    private static final int CHARGE_TICKS = 40;
    /**
     * Serves both to inflate the search box and as the true distance limit, which is compared
     * squared (16 × 16 = 256).
     */
    private static final double ISOLATION_RADIUS = 16.0;
    /**
     * Number of non-recipe advancements the player must have completed.
     */
    private static final int REQUIRED_ADVANCEMENTS = 50;

    public AlaudesBadgeItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return CHARGE_TICKS;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The client returns without starting use; every check and message comes from the server.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.m_19096_(stack);
        }

        Component failure = getFailure(serverPlayer);
        if (failure != null) {
            // The failure text goes to the action bar (second argument true) and the use is
            // refused, so the charge never begins.
            serverPlayer.m_5661_(failure, true);
            return InteractionResultHolder.m_19100_(stack);
        }

        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingTicks) {
        if (!(entity instanceof ServerPlayer player)) {
            return;
        }
        // Re-checked on every held tick; on failure, use is stopped so m_5922_ never runs for this
        // hold.
        Component failure = getFailure(player);
        if (failure != null) {
            player.m_5810_();
            player.m_5661_(failure, true);
        }
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!(entity instanceof ServerPlayer player)) {
            return stack;
        }

        // Checked once more at completion, because conditions can change during the final tick.
        Component failure = getFailure(player);
        if (failure != null) {
            player.m_5661_(failure, true);
            return stack;
        }

        // If the trial does not start, the stack is returned without any item being consumed.
        if (!CloudTrialManager.beginTrial(player)) {
            return stack;
        }
        if (!player.m_7500_()) {
            stack.m_41774_(1);
        }
        return stack;
    }

    @Nullable
    private static Component getFailure(ServerPlayer player) {
        if (player.getPersistentData().m_128471_("vongolafamily_cloud_inherited")) {
            return failure("You have already inherited the Vongola Cloud Flame.");
        }
        // The bound is inclusive: Y = 200.0 passes and Y = 199.9 fails.
        if (player.m_20186_() < 200.0) {
            return failure("Alaude's Badge demands a place above the clouds. Ascend to Y=200 or higher.");
        }
        if (!(player.f_19853_ instanceof ServerLevel level)) {
            return failure("Alaude's Badge cannot respond here.");
        }
        if (level.m_46471_() || level.m_46470_()) {
            return failure("The clouds are restless. Alaude's Trial demands clear skies.");
        }
        if (hasNearbyAllies(player, level)) {
            return failure("Your cloud flame rejects the presence of allies. You must stand aloof.");
        }
        if (countCompletedAdvancements(player) < REQUIRED_ADVANCEMENTS) {
            return failure("The badge remains heavy and cold. You lack the proven authority to claim Alaude's inherited flame.");
        }
        return null;
    }

    private static boolean hasNearbyAllies(ServerPlayer player, ServerLevel level) {
        // The box inflated by 16 is a cuboid; the squared-distance filters below trim it to a
        // sphere of radius 16 around the player.
        AABB area = player.m_20191_().m_82400_(ISOLATION_RADIUS);
        boolean nearbyPlayer = !level.m_6443_(
                ServerPlayer.class,
                area,
                other -> other != player && other.m_20280_(player) <= ISOLATION_RADIUS * ISOLATION_RADIUS
        ).isEmpty();
        if (nearbyPlayer) {
            return true;
        }

        return !level.m_6443_(
                TamableAnimal.class,
                area,
                animal -> animal.m_21824_() && animal.m_20280_(player) <= ISOLATION_RADIUS * ISOLATION_RADIUS
        ).isEmpty();
    }

    private static int countCompletedAdvancements(ServerPlayer player) {
        int completed = 0;
        for (Advancement advancement : player.f_8924_.m_129889_().m_136028_()) {
            // Advancements whose id path starts with "recipes/" are skipped, so recipe unlocks do
            // not count toward the 50.
            if (advancement.m_138327_().m_135815_().startsWith("recipes/")) {
                continue;
            }
            if (player.m_8960_().m_135996_(advancement).m_8193_()) {
                completed++;
            }
        }
        return completed;
    }

    private static Component failure(String message) {
        return Component.m_237113_(message).m_130940_(ChatFormatting.DARK_PURPLE);
    }
}
