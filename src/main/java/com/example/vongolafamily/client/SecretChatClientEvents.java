/*
 * Watches chat messages the client submits. When one matches a fixed phrase after normalizing, it
 * sends SecretChatRewardPacket(0) to the server. The message is not cancelled, so it still goes
 * out as chat.
 */
package com.example.vongolafamily.client;

import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.SecretChatRewardPacket;

import java.util.Locale;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", value = Dist.CLIENT)
public class SecretChatClientEvents {

    /**
     * Must stay lower case with single spaces, because it is compared with normalized text.
     */
    private static final String MARE_TRIGGER = "with this sacred treasure i summon!";

    @SubscribeEvent
    public static void onChatSubmitted(ClientChatEvent event) {
        String normalized = normalize(event.getMessage());
        if (MARE_TRIGGER.equals(normalized)) {
            ModMessages.sendToServer(new SecretChatRewardPacket(0));
        }
    }

    /**
     * Trims, collapses each whitespace run to one space and lowercases in the root locale. For
     * example, "  With  this Sacred TREASURE i summon! " matches the trigger. Null gives an empty
     * string, which never matches.
     */
    private static String normalize(String message) {
        if (message == null) {
            return "";
        }
        return message.trim()
                .replaceAll("\\s+", " ")
                .toLowerCase(Locale.ROOT);
    }
}
