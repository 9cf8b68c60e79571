/*
 * Sets up the mod's one SimpleChannel, registers eight packet types on it with sequential ids, and
 * wraps sending in each direction. Six types go from client to server and carry family and
 * teleport actions, and two go back to update client state. registerPackets must run before any
 * send, and in the same order on both ends, because the ids come only from the order of
 * registration.
 */
package com.example.vongolafamily.family.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class FamilyNetwork {
    private static final String PROTOCOL_VERSION = "1.0";
    /**
     * Both acceptance predicates compare the peer's version string with PROTOCOL_VERSION, so a
     * client and a server connect on this channel only when both report exactly "1.0".
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.m_214293_("vongolafamily", "family_network"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals);

    /**
     * Counter shared by all registrations. id() returns the current value and then increments it,
     * giving 0 for PacketCreateFamily up to 7 for PacketTeleportPrompt, and inserting or
     * reordering a registration shifts every later id.
     */
    private static int packetId = 0;
    private static int id() { return packetId++; }

    /**
     * Each registration binds an encoder, decoder and handler to one direction, and
     * consumerMainThread has Forge run the handler on the receiving side's main thread.
     */
    public static void registerPackets() {
        // Packet Creation of family
        CHANNEL.messageBuilder(PacketCreateFamily.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(PacketCreateFamily::encode)
                .decoder(PacketCreateFamily::decode)
                .consumerMainThread(PacketCreateFamily::handle)
                .add();

        // Packet Joining family
        CHANNEL.messageBuilder(PacketJoinFamily.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(PacketJoinFamily::encode)
                .decoder(PacketJoinFamily::decode)
                .consumerMainThread(PacketJoinFamily::handle)
                .add();

        // Packet Responding to join request (for boss)
        CHANNEL.messageBuilder(PacketRespondJoinRequest.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(PacketRespondJoinRequest::encode)
                .decoder(PacketRespondJoinRequest::decode)
                .consumerMainThread(PacketRespondJoinRequest::handle)
                .add();

        // Packet Requesting teleport
        CHANNEL.messageBuilder(PacketTeleportRequest.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(PacketTeleportRequest::encode)
                .decoder(PacketTeleportRequest::decode)
                .consumerMainThread(PacketTeleportRequest::handle)
                .add();

        // Packet Responding to teleport request
        CHANNEL.messageBuilder(PacketRespondTeleport.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(PacketRespondTeleport::encode)
                .decoder(PacketRespondTeleport::decode)
                .consumerMainThread(PacketRespondTeleport::handle)
                .add();

        // Packet Leaving family
        CHANNEL.messageBuilder(PacketLeaveFamily.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(PacketLeaveFamily::encode)
                .decoder(PacketLeaveFamily::decode)
                .consumerMainThread(PacketLeaveFamily::handle)
                .add();

        // Packet Syncing family data to client
        CHANNEL.messageBuilder(PacketSyncFamilyData.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(PacketSyncFamilyData::encode)
                .decoder(PacketSyncFamilyData::decode)
                .consumerMainThread(PacketSyncFamilyData::handle)
                .add();
        
        // Packet Teleport Prompt
         CHANNEL.messageBuilder(PacketTeleportPrompt.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(PacketTeleportPrompt::encode)
                .decoder(PacketTeleportPrompt::decode)
                .consumerMainThread(PacketTeleportPrompt::handle)
                .add();
    }

    /**
     * Used from the client for the PLAY_TO_SERVER types registered above.
     */
    public static <MSG> void sendToServer(MSG message) {
        CHANNEL.sendToServer(message);
    }

    /**
     * Sends to one player over the f_9742_ of that player's f_8906_, for the PLAY_TO_CLIENT types
     * PacketSyncFamilyData and PacketTeleportPrompt.
     */
    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        CHANNEL.sendTo(message, player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
    }
}
