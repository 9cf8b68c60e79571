/*
 * Charge counter for the Storm inheritance trial, stored as an int in stack NBT and kept within 0
 * to MAX_CHARGE. getCharge and setCharge both clamp the value. addCharge builds on them and
 * reports whether the value moved. isFullyCharged drives both the model value and the READY
 * tooltip line. Using the core on a block is handed, on the server, to
 * StormInheritanceTrialHandler.tryStartTrial.
 */
package com.example.vongolafamily.item.custom;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class TempestaCoreItem extends Item {

    public static final int MAX_CHARGE = 50;
    private static final String CHARGE_TAG = "vongolafamily_tempesta_core_charge";

    public TempestaCoreItem(Properties props) {
        super(props);
    }

    public static int getCharge(ItemStack stack) {
        // An empty stack reads as 0 and setCharge ignores it, so callers need not check for
        // emptiness first.
        if (stack.m_41619_()) return 0;
        int c = stack.m_41784_().m_128451_(CHARGE_TAG);
        // Clamped on read as well, so an out-of-range tag value still reports within bounds: 70
        // reads as 50 and -3 reads as 0.
        return Math.max(0, Math.min(MAX_CHARGE, c));
    }

    public static void setCharge(ItemStack stack, int charge) {
        if (stack.m_41619_()) return;
        int clamped = Math.max(0, Math.min(MAX_CHARGE, charge));
        stack.m_41784_().m_128405_(CHARGE_TAG, clamped);
    }

    public static boolean addCharge(ItemStack stack, int amount) {
        // Zero and negative amounts are refused, so this only ever raises the charge; lowering it
        // goes through setCharge or resetCharge.
        if (stack.m_41619_() || amount <= 0) return false;

        int before = getCharge(stack);
        if (before >= MAX_CHARGE) return false;

        // Capped at the maximum: 45 plus 10 stores 50 and returns true, while a further call at 50
        // returns false at the check above.
        int after = Math.min(MAX_CHARGE, before + amount);
        setCharge(stack, after);
        return after != before;
    }

    public static boolean isFullyCharged(ItemStack stack) {
        return getCharge(stack) >= MAX_CHARGE;
    }

    public static void resetCharge(ItemStack stack) {
        setCharge(stack, 0);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // Client shouldn't do gameplay. Do it server-side.
        if (context.m_43725_().f_46443_) return InteractionResult.SUCCESS;

        // Delegate to the trial handler
        return com.example.vongolafamily.events.StormInheritanceTrialHandler.tryStartTrial(context);
    }

    public static float getChargedModelValue(ItemStack stack) {
        // Binary value: 1.0 at exactly full charge and 0.0 at any lower charge.
        return isFullyCharged(stack) ? 1.0F : 0.0F;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        int charge = getCharge(stack);

        // Blank line separating the parent tooltip from the charge lines.
        tooltip.add(Component.m_237119_());

        // Charge line
        tooltip.add(Component.m_237113_("Storm Resonance: ")
                .m_130940_(ChatFormatting.DARK_RED)
                .m_7220_(Component.m_237113_(charge + " / " + MAX_CHARGE)
                        .m_130940_(charge >= MAX_CHARGE ? ChatFormatting.RED : ChatFormatting.GRAY)));

        if (isFullyCharged(stack)) {
            tooltip.add(Component.m_237113_("READY")
                    .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
        } else {
            tooltip.add(Component.m_237113_("The core feeds upon the force of defeated enemies.")
                    .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return false;
    }
}
