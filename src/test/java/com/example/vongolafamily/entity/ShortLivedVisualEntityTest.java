/*
 * Spawns each visual-only entity and checks that it still exists one tick before its listed
 * lifetime and is gone on that tick. A second test gives the Thunder Set visual the player as
 * owner and checks that it copies the owner's position and facing.
 */
package com.example.vongolafamily.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import com.example.vongolafamily.Game;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

/** The visual-only entities go after their lifetime. */
class ShortLivedVisualEntityTest {

    @Test
    void visualsAreGoneAfterTheirLifetime() {
        // Lifetime in ticks for each id. The entries run one after another in the same world
        // without a reset between them.
        Map<String, Integer> life = Map.of("mist_spire", 53, "phantom_slash", 7, "pouring_rain_wave", 25,
                "inherited_sun_max_cannon_beam", 14, "inherited_lightning_storm_rail_beam", 8,
                "inherited_thunder_set_visual", 21);
        life.forEach((id, ticks) -> {
            Entity e = Game.spawn("vongolafamily:" + id, 2);
            Game.run("tick " + (ticks - 1));
            assertFalse(e.m_213877_(), id);
            Game.run("tick");
            assertTrue(e.m_213877_(), id);
        });
    }

    @Test
    void theThunderSetVisualFollowsItsOwner() {
        ServerPlayer p = Game.player();
        InheritedThunderSetVisualEntity visual = (InheritedThunderSetVisualEntity) Game.spawn(
                "vongolafamily:inherited_thunder_set_visual", 3);
        visual.setOwner(p);
        p.m_6034_(4.5, 64, 2.5);
        p.m_146922_(90);
        // After 30 ticks, past the 21 listed for this id, the visual with an owner is still
        // present and matches the player's moved position and 90 yaw.
        Game.run("tick 30");
        assertFalse(visual.m_213877_());
        assertEquals(p.m_20182_(), visual.m_20182_());
        assertEquals(90F, visual.m_146908_());
    }
}
