/*
 * Removes the SLOW_ID movement modifier from a living entity on a server level once the tick
 * stored under END_KEY in its persistent data has been reached, then deletes the key. Entities
 * without the key are left untouched.
 */
package com.example.vongolafamily.ability.inherited.rain;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily")
public final class ReflectiveRainSlowEvents {
    private static final UUID SLOW_ID = UUID.fromString("d64bff08-f2d7-4e16-900a-cbd5918c4117");
    private static final String END_KEY = "vongolafamily_reflective_slow_end";

    private ReflectiveRainSlowEvents() {
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity.f_19853_ instanceof ServerLevel level)) {
            return;
        }
        // An end tick of 500 keeps the modifier through tick 499 and removes it on the first
        // living tick at 500 or later.
        if (!entity.getPersistentData().m_128441_(END_KEY) || level.m_46467_() < entity.getPersistentData().m_128454_(END_KEY)) {
            return;
        }
        AttributeInstance attribute = entity.m_21051_(Attributes.f_22279_);
        if (attribute != null) {
            attribute.m_22120_(SLOW_ID);
        }
        // Deleting the key makes the removal run once per stored deadline.
        entity.getPersistentData().m_128473_(END_KEY);
    }
}
