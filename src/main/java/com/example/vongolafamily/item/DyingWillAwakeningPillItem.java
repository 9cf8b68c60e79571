package com.example.vongolafamily.item;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.capability.IFlame;
import com.example.vongolafamily.family.common.FlameType;
import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.SyncFlameDataS2CPacket;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Guidebook: every Flame user has an innate Dying Will attribute, and this pill ignites that
 * natural Flame permanently. The flame is set once; a player whose flame already burns keeps it
 * and keeps the pill.
 */
public class DyingWillAwakeningPillItem extends Item {

    /**
     * The seven flames, NONE left out.
     */
    private static final FlameType[] FLAMES = {
            FlameType.SKY, FlameType.STORM, FlameType.RAIN, FlameType.SUN,
            FlameType.LIGHTNING, FlameType.CLOUD, FlameType.MIST
    };

    public DyingWillAwakeningPillItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only the server awakens the flame; the client is told through SyncFlameDataS2CPacket.
        if (level.f_46443_) return InteractionResultHolder.m_19092_(stack, true);
        if (!(player instanceof ServerPlayer sp)) return InteractionResultHolder.m_19100_(stack);

        IFlame flame = sp.getCapability(FlameCapability.FLAME_CAPABILITY).orElse(null);
        if (flame == null) return InteractionResultHolder.m_19100_(stack);

        String current = flame.getFlameType();
        if (current != null && !current.isEmpty()) {
            sp.m_5661_(Component.m_237113_("Your " + current + " Flame is already awakened."), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        FlameType natural = naturalFlame(sp);
        flame.setFlameType(natural.getName());
        ModMessages.sendToPlayer(new SyncFlameDataS2CPacket(flame.getFlameType(), flame.getParticleTimer()), sp);

        if (!sp.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        sp.m_5661_(Component.m_237113_("Your Dying Will awakens: ").m_7220_(natural.getDisplayName()), false);
        return InteractionResultHolder.m_19092_(stack, false);
    }

    /**
     * Innate, so it comes from the player and not from a roll: the same player always awakens the
     * same Flame.
     */
    private static FlameType naturalFlame(ServerPlayer sp) {
        return FLAMES[Math.floorMod(sp.m_20148_().hashCode(), FLAMES.length)];
    }
}
