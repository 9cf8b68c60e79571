/*
 * When a server-side player tosses a stack that MistConstructManager.isMistConstruct accepts,
 * m_146870_ is called on the dropped item entity; every other toss passes through untouched.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.server.MistConstructManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily")
public final class InheritedMistConstructDropEvents {

    private InheritedMistConstructDropEvents() {
    }

    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        // Tosses without a ServerPlayer are ignored, so only the server acts on the dropped
        // entity.
        if (!(event.getPlayer() instanceof ServerPlayer)) {
            return;
        }

        ItemEntity itemEntity = event.getEntity();

        if (!MistConstructManager.isMistConstruct(itemEntity.m_32055_())) {
            return;
        }

        itemEntity.m_146870_();
    }
}
