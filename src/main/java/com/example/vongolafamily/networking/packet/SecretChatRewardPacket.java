/*
 * Server handler for a hidden chat reward, keyed by an int type; only type 0, the Mare secret,
 * does anything. The first claim sets a used flag in a "PlayerPersisted" compound inside the
 * player's persistent data and gives one Mare Ring Blank. Any later claim only gets a refusal
 * message, so each player can receive the reward once.
 */
package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.item.ModItems;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class SecretChatRewardPacket {

    /**
     * The only secretType value that handle acts on; any other value is accepted and ignored.
     */
    public static final int MARE_SECRET = 0;
    private static final String MARE_USED_KEY = "vongolafamily_hidden_reward_used";
    private final int secretType;

    public SecretChatRewardPacket(int secretType) {
        this.secretType = secretType;
    }

    public static void encode(SecretChatRewardPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.secretType);
    }

    public static SecretChatRewardPacket decode(FriendlyByteBuf buf) {
        return new SecretChatRewardPacket(buf.readInt());
    }

    public static void handle(SecretChatRewardPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            if (msg.secretType == MARE_SECRET) {
                handleMareSecret(player);
            }
        });
        context.setPacketHandled(true);
    }

    private static void handleMareSecret(ServerPlayer player) {
        CompoundTag data = getPersistedData(player);

        // The flag is set and stored before the item is given, so the reward path runs at most
        // once per player.
        if (data.m_128471_(MARE_USED_KEY)) {
            player.m_213846_(Component.m_237113_("Nice try, but you only get 1 this time bub"));
            return;
        }

        data.m_128379_(MARE_USED_KEY, true);
        savePersistedData(player, data);
        player.m_213846_(Component.m_237113_("Wrong Anime, But I like how you roll. Have a free Mare Ring Blank on me."));
        giveItem(player, new ItemStack(ModItems.MARE_RING_BLANK.get()));
    }

    /**
     * Creates the nested "PlayerPersisted" compound when it is missing, so the used check on a new
     * player reads false instead of failing.
     */
    private static CompoundTag getPersistedData(ServerPlayer player) {
        CompoundTag persistent = player.getPersistentData();
        if (!persistent.m_128441_("PlayerPersisted")) {
            persistent.m_128365_("PlayerPersisted", new CompoundTag());
        }
        return persistent.m_128469_("PlayerPersisted");
    }

    /**
     * Puts the compound back under the same key after the change; this covers the case where the
     * returned compound is not the one held in the player's data.
     */
    private static void savePersistedData(ServerPlayer player, CompoundTag data) {
        player.getPersistentData().m_128365_("PlayerPersisted", data);
    }

    private static void giveItem(ServerPlayer player, ItemStack stack) {
        // If the stack cannot be added to the inventory, it is dropped into the world at the
        // player instead of being lost.
        if (!player.m_36356_(stack)) {
            player.m_36176_(stack, false);
        }
    }
}
