/*
 * Checks that dying while the Vongola Mist ring's Realm of Demons is active starts the Mist
 * inheritance instead of a death, and that without the ring the death goes through.
 * inDemonsRealm() prepares an uninherited Mist user, casts the realm with the key sequence and
 * asserts the cast message.
 */
package com.example.vongolafamily.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

class MistTrialTest {

    /** A Mist user with the Vongola Mist ring who casts the Realm of Demons with the ring keys. */
    private static ServerPlayer inDemonsRealm() {
        ServerPlayer player = Rituals.freshAt(40.5, 40.5);
        CompoundTag data = Game.data();
        data.m_128379_("vongolafamily_mist_inherited", false);
        // Selection 2, with the cooldown and active keys cleared, lets the ring key cast the Realm
        // of Demons at once.
        data.m_128405_("vongolafamily_mist_sel", 2);
        data.m_128473_("vongolafamily_mist_cd_demons");
        data.m_128473_("vongolafamily_mist_active");
        String out = Game.say("/flame set mist", "equip ring vongolafamily:vongola_ring_mist",
                "key key.vongolafamily.activate_secondary_ability", "tick 8", "key key.vongolafamily.activate_ring_ability", "tick");
        assertTrue(out.contains("Realm of Demons §7→ §fDemonic augmentation."), out);
        return player;
    }

    @Test
    void dyingInTheDemonsRealmStartsTheMistInheritance() {
        ServerPlayer player = inDemonsRealm();
        player.m_6469_(DamageSource.f_19317_, 1000.0F);

        // The lethal hit leaves the player alive at 2 health and in the chamber scene within the
        // same call, with no tick in between.
        assertFalse(player.m_21224_());
        assertEquals(2.0F, player.m_21223_());
        assertTrue(Rituals.inChamber());
    }

    @Test
    void withoutTheRingTheDeathStands() {
        ServerPlayer player = inDemonsRealm();
        // With the realm cast, removing the ring alone is enough for the death to stand.
        Game.unequipAll();
        player.m_6469_(DamageSource.f_19317_, 1000.0F);

        assertTrue(player.m_21224_());
        Game.run("tick");
        assertFalse(Rituals.inChamber());
    }
}
