/*
 * Registers the attribute set built by UriEntity.createAttributes for the ModEntities.URI type,
 * through EntityAttributeCreationEvent on the mod event bus. Forge needs this registration before
 * living entities of that type can be created.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.UriEntity;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class UriAttributeEvents {
    private UriAttributeEvents() {
    }

    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(ModEntities.URI.get(), UriEntity.createAttributes().m_22265_());
    }
}
