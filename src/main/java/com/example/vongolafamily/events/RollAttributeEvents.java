/*
 * Registers attributes for the ROLL entity type alone on the mod-bus creation event, using the
 * m_22265_ result of RollEntity's createAttributes chain.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.RollEntity;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class RollAttributeEvents {
    /**
     * The private constructor keeps this holder of a single static handler from being
     * instantiated.
     */
    private RollAttributeEvents() {}

    @SubscribeEvent
    public static void register(EntityAttributeCreationEvent event) {
        event.put(ModEntities.ROLL.get(), RollEntity.createAttributes().m_22265_());
    }
}
