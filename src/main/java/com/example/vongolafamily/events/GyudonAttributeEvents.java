/*
 * Registers the GYUDON entity type's attributes on the mod event bus, built by
 * GyudonEntity.createAttributes() and finished with m_22265_.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.entity.GyudonEntity;
import com.example.vongolafamily.entity.ModEntities;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class GyudonAttributeEvents {

    /**
     * Private constructor, since the class holds only the static handler.
     */
    private GyudonAttributeEvents() {}

    @SubscribeEvent
    public static void register(EntityAttributeCreationEvent event) {
        event.put(ModEntities.GYUDON.get(), GyudonEntity.createAttributes().m_22265_());
    }
}
