/*
 * Applies a short slow to a living entity and removes it once a stored deadline has passed.
 * markExposed writes a deadline three ticks past the given time into the entity's persistent data
 * under EXPOSED_UNTIL, then adds two -5% modifiers whose UUIDs come from KojiroEntity.
 * onLivingTick runs for every living entity on the Forge bus, compares the level's current time
 * with that deadline, and removes both modifiers once it has passed. Calling markExposed again
 * overwrites the deadline, so repeated exposure keeps the slow in place.
 */
package com.example.vongolafamily.entity;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RainAuraEvents {
    private static final String EXPOSED_UNTIL = "VongolaKojiroRainExposedUntil";

    private RainAuraEvents() {}

    public static void markExposed(LivingEntity target, long now) {
        // The deadline is now plus 3. For example, now = 100 stores 103; the tick handler keeps
        // the slow at times 101 to 103 and removes it on the first tick where the time is 104 or
        // later.
        target.getPersistentData().m_128356_(EXPOSED_UNTIL, now + 3L);
        setModifier(target, Attributes.f_22279_, KojiroEntity.RAIN_SLOW_MOVE, true);
        setModifier(target, Attributes.f_22283_, KojiroEntity.RAIN_SLOW_ATTACK, true);
    }

    /**
     * Adds or removes the modifier keyed by id. If the attribute instance is missing, it does
     * nothing.
     */
    private static void setModifier(LivingEntity target, Attribute attribute, UUID id, boolean active) {
        AttributeInstance instance = target.m_21051_(attribute);
        if (instance == null) return;
        // The modifier is added only when the lookup by id finds nothing, so a second markExposed
        // call never adds another modifier with the same UUID.
        if (active && instance.m_22111_(id) == null) {
            // MULTIPLY_TOTAL with -0.05 scales the final attribute value by 0.95. For example,
            // 0.30 becomes 0.285.
            instance.m_22118_(new AttributeModifier(id, "Kojiro Rain Tranquility", -0.05D, AttributeModifier.Operation.MULTIPLY_TOTAL));
        } else if (!active && instance.m_22111_(id) != null) {
            instance.m_22120_(id);
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity target = event.getEntity();
        if (target.f_19853_.f_46443_) return;

        // Keep the slow while the exposure window has not yet passed
        long now = target.f_19853_.m_46467_();
        // While the time is at or before the stored deadline, the handler returns here and never
        // reaches the removal calls.
        if (now <= target.getPersistentData().m_128454_(EXPOSED_UNTIL)) return;

        setModifier(target, Attributes.f_22279_, KojiroEntity.RAIN_SLOW_MOVE, false);
        setModifier(target, Attributes.f_22283_, KojiroEntity.RAIN_SLOW_ATTACK, false);
    }
}
