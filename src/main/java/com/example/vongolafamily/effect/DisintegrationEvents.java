/*
 * On each living tick, unless the entity's f_19853_ has the f_46443_ flag, advances Disintegration
 * decay through DisintegrationHandler and then rebuilds two erosion modifiers from the stack count
 * that is left. Decay runs first so the modifiers match the stacks left after this tick. Each
 * modifier is removed and re-added under a fixed UUID, so repeated ticks keep at most one erosion
 * modifier on each attribute.
 */
package com.example.vongolafamily.effect;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DisintegrationEvents {
    /**
     * updateModifier uses these fixed UUIDs to find and replace its own earlier modifier on each
     * attribute; the two values must stay distinct.
     */
    private static final UUID ARMOR_EROSION_UUID = UUID.fromString("63b8951f-b45e-4c17-91dc-f4e352cb9a01");
    private static final UUID TOUGHNESS_EROSION_UUID = UUID.fromString("63b8951f-b45e-4c17-91dc-f4e352cb9a02");

    private DisintegrationEvents() {
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.f_19853_.f_46443_) {
            return;
        }
        DisintegrationHandler.tickDecay(entity);
        updateDefenseErosion(entity);
    }

    private static void updateDefenseErosion(LivingEntity entity) {
        int stacks = DisintegrationHandler.getStacks(entity);
        // Ten percent per stack, clamped to the range 0 to 0.60; for example, 3 stacks give 0.30,
        // and since getStacks caps at 6 the upper clamp lines up with MAX_STACKS.
        double erosion = Math.min(0.60D, Math.max(0.0D, stacks * 0.10D));
        updateModifier(entity.m_21051_(Attributes.f_22284_), ARMOR_EROSION_UUID, "Vongola Disintegration Armor Erosion", erosion);
        updateModifier(entity.m_21051_(Attributes.f_22285_), TOUGHNESS_EROSION_UUID, "Vongola Disintegration Toughness Erosion", erosion);
    }

    private static void updateModifier(AttributeInstance attribute, UUID uuid, String name, double erosion) {
        if (attribute == null) {
            return;
        }
        // The old modifier is removed first so a change in stacks takes effect; a drop to zero
        // stops after this removal and leaves no modifier.
        AttributeModifier oldModifier = attribute.m_22111_(uuid);
        if (oldModifier != null) {
            attribute.m_22130_(oldModifier);
        }
        if (erosion <= 0.0D) {
            return;
        }
        // With MULTIPLY_TOTAL an amount of -erosion scales the final value by (1 - erosion); for
        // example, erosion 0.30 leaves 70% of the attribute.
        attribute.m_22118_(new AttributeModifier(uuid, name, -erosion, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }
}
