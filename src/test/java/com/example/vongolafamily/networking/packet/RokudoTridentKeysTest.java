/*
 * Checks Inherited Mist input around the Rokudo trident: a held ring key opens a construct wheel
 * and a held secondary key a realm wheel, each answered by clicking a screen point, plus the
 * trident's melee reach. Setup empties rings and main hand, removes other entities and grants Mist
 * inheritance with the inherited ring.
 */
package com.example.vongolafamily.networking.packet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.item.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/** Inherited Mist: pointing on the construct wheel (held V) and the realm wheel (held G), and the Rokudo trident's reach. */
class RokudoTridentKeysTest {

    private static final String V = "key key.vongolafamily.activate_ring_ability";
    private static final String G = "key key.vongolafamily.activate_secondary_ability";

    @BeforeEach
    void mistHeir() {
        ServerPlayer p = Game.player();
        for (SlotResult r : CuriosApi.getCuriosHelper().findCurios(p, "ring")) r.stack().m_41764_(0);
        p.f_19853_.getAllEntities().stream().filter(e -> e != p).forEach(Entity::m_146870_);
        p.m_6034_(0.5, 64, 0.5);
        p.m_20256_(Vec3.f_82478_);
        p.m_146922_(0);
        p.m_146926_(0);
        p.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        // Removed so the realm state is set up afresh rather than carried over from an earlier
        // test.
        Game.data().m_128473_("vongolafamily_inherited_mist_realm_initialized");
        Game.run("sneak off", "/flame set Mist", "/vongola setInheritance Mist true",
                "equip ring vongolafamily:inherited_mist_ring", "tick 2");
    }

    @Test
    void aHeldVOpensTheConstructWheelWhichMaterializesTheTrident() {
        // The fifth of five wedges clockwise from the top (screen centre 213,120).
        Game.run(V + " 7", "click @178,71", "tick");
        assertTrue(Game.player().m_21205_().m_150930_(ModItems.ROKUDO_TRIDENT.get()));
    }

    @Test
    void theAttackKeyReachesAMobBeyondArmsLength() {
        LivingEntity zombie = (LivingEntity) Game.spawn("zombie", 4);
        // At four blocks a bare-hand attack leaves the zombie at 20; the same attack with the
        // trident held lands.
        Game.run("key key.attack", "tick");
        assertEquals(20, zombie.m_21223_());
        Game.run("hold vongolafamily:rokudo_trident", "key key.attack", "tick");
        assertTrue(zombie.m_21223_() < 20, "reached: " + zombie.m_21223_());
    }

    @Test
    void aHeldGOpensTheRealmWheelWherePointingPicksTheRealm() {
        // The first of six wedges, just clockwise from the top (screen centre 213,120).
        String out = Game.say("hold vongolafamily:rokudo_trident", G + " 7", "click @243,68", "tick");
        assertTrue(out.contains("Rokudo Trident §7→ §dRealm of Hell"), out);
        // The first wedge stores realm index 0, matching the Realm of Hell message above.
        assertEquals(0, Game.data().m_128451_("vongolafamily_inherited_mist_realm_sel"));
    }
}
