package com.example.vongolafamily.ability.lightning.spinster;

import com.example.vongolafamily.item.ModItems;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * The secondary key with the Spinster ring (no sneak) summons the golden nunchucks into the
 * inventory. A player who already carries a pair gets no second one.
 */
public class SpinsterSummonGoldenWeaponC2SPacket {

    public static void encode(SpinsterSummonGoldenWeaponC2SPacket message, FriendlyByteBuf buffer) {
    }

    public static SpinsterSummonGoldenWeaponC2SPacket decode(FriendlyByteBuf buffer) {
        return new SpinsterSummonGoldenWeaponC2SPacket();
    }

    public static void handle(SpinsterSummonGoldenWeaponC2SPacket message,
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

            if (carriesNunchucks(player.m_150109_())) {
                return;
            }

            // With a full inventory the pair is dropped at the player's feet instead.
            ItemStack nunchucks = new ItemStack(ModItems.SPINSTER_GOLDEN_NUNCHUCKS.get());
            if (!player.m_36356_(nunchucks)) {
                player.m_36176_(nunchucks, false);
            }
        });
        context.setPacketHandled(true);
    }

    /**
     * Looks through the main inventory and the offhand.
     */
    private static boolean carriesNunchucks(Inventory inventory) {
        for (ItemStack stack : inventory.f_35974_) {
            if (stack.m_150930_(ModItems.SPINSTER_GOLDEN_NUNCHUCKS.get())) {
                return true;
            }
        }
        for (ItemStack stack : inventory.f_35976_) {
            if (stack.m_150930_(ModItems.SPINSTER_GOLDEN_NUNCHUCKS.get())) {
                return true;
            }
        }
        return false;
    }
}
