/*
 * Checks the Tempesta Core's ground use, which raises a Storm cyclone only when the core is fully
 * charged and the Storm ring is worn. The player uses the core three times: first empty, then
 * charged to 50 without the ring, then with the ring. After the first two uses the test reads the
 * refusal text and counts cyclones within 16 blocks; the last use must raise exactly one cyclone
 * and reset the charge.
 */
package com.example.vongolafamily.item.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.entity.inherited.storm.StormInheritanceCycloneEntity;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** The Tempesta Core used on the ground starts the Storm trial only when charged, with Storm flame and ring. */
class TempestaCoreItemTest {

    private static int cyclones(ServerPlayer p) {
        return p.f_19853_.m_45976_(StormInheritanceCycloneEntity.class, p.m_20191_().m_82400_(16)).size();
    }

    @Test
    void aFullCoreUsedOnTheGroundRaisesTheCycloneAndEmpties() {
        ServerPlayer p = Game.player();
        // The 90.0F angle aims the use at the ground, as the class comment requires.
        p.m_146926_(90.0F);
        Game.unequipAll();
        Game.run("tick", "/flame set storm", "hold vongolafamily:tempesta_core");

        String out = Game.say("use");
        // Uncharged, the core refuses before it checks the ring.
        assertTrue(out.contains("[actionbar] The Tempesta Core has not yet reached full resonance."), out);

        // 50 is the full resonance shown in the tooltip test, so only the ring is still missing.
        Game.run("/tempestacore set 50");
        out = Game.say("use");
        assertTrue(out.contains("[actionbar] The Tempesta Core cannot resonate without the Vongola Storm Ring."), out);
        assertEquals(0, cyclones(p));

        Game.run("equip ring vongolafamily:vongola_ring_storm", "use");
        assertEquals(1, cyclones(p));
        // A successful use empties the core back to zero.
        assertEquals(0, TempestaCoreItem.getCharge(p.m_21205_()));
    }
}
