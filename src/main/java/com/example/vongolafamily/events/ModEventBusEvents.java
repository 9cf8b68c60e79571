/*
 * Registers attributes for five more entity types on the same mod-bus creation event: NATSU,
 * SQUALO, MUKUROWL, MUKUROWL_DECOY and MIST_SPIRE. Each type gets the m_22265_ result of its
 * class's createAttributes chain.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.MukurowlDecoyEntity;
import com.example.vongolafamily.entity.MukurowlEntity;
import com.example.vongolafamily.entity.NatsuEntity;
import com.example.vongolafamily.entity.SqualoEntity;
import com.example.vongolafamily.entity.mist.MistSpireEntity;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.MOD)
    public class ModEventBusEvents {

        /**
         * The put calls target different types, so their order has no effect. An entity missing
         * from every handler gets no attributes from this package.
         */
        @SubscribeEvent
        public static void registerAttributes(EntityAttributeCreationEvent event) {
            event.put(ModEntities.NATSU.get(), NatsuEntity.createAttributes().m_22265_());
            event.put(ModEntities.SQUALO.get(), SqualoEntity.createAttributes().m_22265_());
            event.put(ModEntities.MUKUROWL.get(), MukurowlEntity.createAttributes().m_22265_());
            event.put(ModEntities.MUKUROWL_DECOY.get(), MukurowlDecoyEntity.createAttributes().m_22265_());
            event.put(ModEntities.MIST_SPIRE.get(), MistSpireEntity.createAttributes().m_22265_());
        }

}
