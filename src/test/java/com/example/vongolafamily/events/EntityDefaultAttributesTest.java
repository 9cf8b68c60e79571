package com.example.vongolafamily.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.vongolafamily.Game;

import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.ForgeMod;

import org.junit.jupiter.api.Test;

/** Each of the seven attribute handlers gives its entities their default attributes. */
class EntityDefaultAttributesTest {

    @Test
    void spawnedModEntitiesHaveTheirOwnMaxHealth() {
        // One entity from each handler: ModEventBusEvents, ModEntityAttributeEvents, Gyudon, Roll,
        // Rain, Uri and Kangaryu.
        Map<String, Double> maxHealth = Map.of("squalo", 150.0D, "reborn", 400.0D, "gyudon", 60.0D,
                "roll", 25.0D, "kojiro", 16.0D, "uri", 28.0D, "kangaryu", 40.0D);
        maxHealth.forEach((id, expected) -> {
            Entity spawned = Game.spawn("vongolafamily:" + id, 3);
            assertEquals(expected, ((LivingEntity) spawned).m_21233_(), 1.0E-6D, id);
            spawned.m_146870_();
        });

        LivingEntity clone = (LivingEntity) Game.spawn("vongolafamily:reflective_rain_clone", 3);
        assertEquals(20.0D, clone.m_21233_(), 1.0E-6D);
        assertEquals(0.08D, clone.m_21133_(ForgeMod.ENTITY_GRAVITY.get()), 1.0E-6D);
    }
}
