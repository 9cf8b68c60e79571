package com.example.vongolafamily.ability.lightning.spinster;

import com.example.vongolafamily.effect.ModEffects;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sneak + secondary key with the Spinster ring: grants True Potential for a fixed time.
 */
public class SpinsterActivateTruePotentialC2SPacket {

    /**
     * 600 ticks is 30 s at 20 ticks per second.
     */
    private static final int TRUE_POTENTIAL_TICKS = 600;

    public static void encode(SpinsterActivateTruePotentialC2SPacket message, FriendlyByteBuf buffer) {
    }

    public static SpinsterActivateTruePotentialC2SPacket decode(FriendlyByteBuf buffer) {
        return new SpinsterActivateTruePotentialC2SPacket();
    }

    public static void handle(SpinsterActivateTruePotentialC2SPacket message,
                              Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            if (!SpinsterRingHandler.canUse(player)) {
                return;
            }

            // An active effect is left to run out, so pressing again does not refresh it.
            if (player.m_21023_(ModEffects.TRUE_POTENTIAL.get())) {
                return;
            }

            player.m_7292_(new MobEffectInstance(ModEffects.TRUE_POTENTIAL.get(), TRUE_POTENTIAL_TICKS, 0, false, false, true));
        });
        context.setPacketHandled(true);
    }
}
