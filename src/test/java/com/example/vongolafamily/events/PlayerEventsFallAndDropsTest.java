/*
 * Checks fall damage and death drops. fall() heals to 20, drops the player from y 77 onto ground
 * at 64 and returns the health lost after 60 ticks. A plain fall costs 10, so each damage cut
 * shows as a smaller number.
 */
package com.example.vongolafamily.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.item.ModItems;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** PlayerEvents: propulsion crash protection, Ultimo safe fall, X-Gloves never drop. */
class PlayerEventsFallAndDropsTest {

    /** Drops the player from 13 blocks above the ground (10 fall damage) and returns the health lost. */
    private static float fall() {
        ServerPlayer p = Game.player();
        p.m_21153_(20.0F);
        p.m_6034_(0.5D, 77.0D, 0.5D);
        Game.run("tick 60");
        return 20.0F - Game.player().m_21223_();
    }

    @Test
    void propulsionProtectionCutsFallDamageOnlyInsideItsWindow() {
        long now = Game.player().f_19853_.m_46467_();
        // A window ending 100 ticks ahead covers the landing and cuts the 10 damage to 7.
        Game.data().m_128356_("vongolafamily_inherited_propulsion_protection_until", now + 100);
        assertEquals(7.0F, fall(), 0.01F);

        // A window ending at the current time has passed before the landing, so the full 10
        // applies.
        Game.data().m_128356_("vongolafamily_inherited_propulsion_protection_until", now);
        assertEquals(10.0F, fall(), 0.01F);
    }

    @Test
    void ultimoSafeFallCancelsOneFall() {
        // The protection key is removed so only the safe-fall flag affects this case.
        Game.data().m_128473_("vongolafamily_inherited_propulsion_protection_until");
        Game.data().m_128379_("vongolafamily_ultimo_safe_fall", true);
        assertEquals(0.0F, fall(), 0.01F);
        // The flag is spent by one fall, so the next fall takes the full 10.
        assertFalse(Game.data().m_128471_("vongolafamily_ultimo_safe_fall"));
        assertEquals(10.0F, fall(), 0.01F);
    }

    @Test
    void xGlovesAreNotAmongThePlayersDeathDrops() {
        Game.run("equip gloves vongolafamily:x_gloves_version_vr", "give vongolafamily:x_gloves_version_vr",
                "give minecraft:diamond_sword");
        ServerPlayer p = Game.player();
        p.m_6469_(DamageSource.f_19317_, 1000.0F);
        // Drops are gathered within 4 blocks of where the player died; one pair of gloves is worn
        // and one carried, and neither may show up there.
        List<ItemEntity> drops = p.f_19853_.m_6443_(ItemEntity.class, new AABB(p.m_20183_()).m_82400_(4.0D), e -> true);
        assertTrue(drops.stream().anyMatch(e -> e.m_32055_().m_150930_(Items.f_42388_)), "other items still drop");
        assertFalse(drops.stream().anyMatch(e -> e.m_32055_().m_150930_(ModItems.X_GLOVES_VERSION_VR.get())));
        Game.run("tick");
    }
}
