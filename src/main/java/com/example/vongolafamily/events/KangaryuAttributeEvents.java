/*
 * Registers the Kangaryu attribute set: when EntityAttributeCreationEvent fires,
 * KangaryuEntity.createAttributes() is finished with m_22265_ and attached to
 * ModEntities.KANGARYU.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.entity.KangaryuEntity;
import com.example.vongolafamily.entity.ModEntities;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Bus.MOD is needed because attribute creation is posted on the mod bus; this handler would not
 * receive it from the game bus.
 */
@Mod.EventBusSubscriber(
        modid = "vongolafamily",
        bus = Mod.EventBusSubscriber.Bus.MOD
)
public final class KangaryuAttributeEvents {

    private KangaryuAttributeEvents() {
    }

    @SubscribeEvent
    public static void register(EntityAttributeCreationEvent event) {
        event.put(
                ModEntities.KANGARYU.get(),
                KangaryuEntity.createAttributes().m_22265_()
        );
    }
}
