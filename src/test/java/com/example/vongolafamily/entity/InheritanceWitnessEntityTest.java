/*
 * Checks every witness id in one loop. Each witness is spawned alone, attacked with an iron sword
 * and given a velocity, and after 5 ticks it must still have full health and sit at the point
 * where it was placed. The special flag is set and read by reflection, by method name. It must
 * survive a save into a CompoundTag and a load into a freshly spawned witness of the same id.
 */
package com.example.vongolafamily.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.List;

import com.example.vongolafamily.Game;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The seven cut-scene witnesses stand still, take no hits and keep their special flag. */
class InheritanceWitnessEntityTest {

    private static final List<String> WITNESSES = List.of("shadow_witness", "sun_inheritance_witness",
            "lightning_inheritance_witness", "mist_inheritance_witness", "cloud_inheritance_witness",
            "rain_inheritance_witness", "storm_inheritance_witness");

    @Test
    void witnessesTakeNoHitsStayPutAndKeepTheirSpecialFlag() throws Exception {
        ServerPlayer p = Game.player();
        Game.run("hold minecraft:iron_sword");
        for (String id : WITNESSES) {
            // Clears all other entities on each pass, so the attack can only reach this witness.
            p.f_19853_.getAllEntities().stream().filter(e -> e != p).forEach(Entity::m_146870_);
            LivingEntity w = (LivingEntity) Game.spawn("vongolafamily:" + id, 2);
            w.m_6034_(0.5, 65, 2.5);
            // This velocity would carry a moving entity off its spot; the position must still
            // equal the placed point exactly.
            w.m_20256_(new Vec3(0.5, 0.5, 0.5));
            Game.run("attack", "tick 5");
            assertEquals(w.m_21233_(), w.m_21223_(), id);
            assertEquals(new Vec3(0.5, 65, 2.5), w.m_20182_(), id);

            Method set = w.getClass().getMethod("setSpecialWitness", boolean.class);
            set.invoke(w, true);
            CompoundTag saved = w.saveWithoutId(new CompoundTag());
            LivingEntity loaded = (LivingEntity) Game.spawn("vongolafamily:" + id, 3);
            loaded.load(saved);
            // The getter is looked up on the saved witness's class and invoked on the loaded one;
            // both share a class because both come from the same id.
            assertTrue((Boolean) w.getClass().getMethod("isSpecialWitness").invoke(loaded), id);
        }
    }
}
