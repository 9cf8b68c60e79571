package com.example.vongolafamily.network;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

/**
 * The networking step of mod construction. The packets of this package travel on the one channel
 * networking.ModMessages builds, vongolafamily:messages, and VongolaFamily has that channel and
 * the family channel built in common setup. A second channel of the same name would be refused
 * and a second ModMessages.register() would renumber every packet, so no channel is opened here.
 */
public class ModNetwork {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static void register() {
        LOGGER.debug("Packets of {} are registered on vongolafamily:messages in common setup",
                ModNetwork.class.getPackageName());
    }
}
