/*
 * Registers attributes for the JIRO and KOJIRO entity types on the mod-bus creation event. Each
 * uses the m_22265_ result of its class's createAttributes chain.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.entity.JiroEntity;
import com.example.vongolafamily.entity.KojiroEntity;
import com.example.vongolafamily.entity.ModEntities;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class RainAttributeEvents {
    /**
     * The private constructor blocks instantiation; the class is used only through its static
     * handler.
     */
    private RainAttributeEvents() {}

    @SubscribeEvent
    public static void register(EntityAttributeCreationEvent event) {
        event.put(ModEntities.JIRO.get(), JiroEntity.createAttributes().m_22265_());
        event.put(ModEntities.KOJIRO.get(), KojiroEntity.createAttributes().m_22265_());
    }
}
