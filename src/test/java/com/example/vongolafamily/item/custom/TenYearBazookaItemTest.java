/*
 * Checks that a fully charged Ten-Year Bazooka gives Thunder Horns, and that the horns disappear
 * at the tick stored on them. fresh empties every inventory slot and the head slot, then puts a
 * chosen number of bazookas in the main hand. horns counts horns only in the 36 main inventory
 * slots, so horns worn on the head are checked separately. The tests compare 30- and 41-tick holds
 * against the 40-tick charge, then advance time past the stored expiry.
 */
package com.example.vongolafamily.item.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.item.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** A fully charged Ten-Year Bazooka hands out Thunder Horns, which vanish at their expiry tick. */
class TenYearBazookaItemTest {

    private static ServerPlayer fresh(int bazookas) {
        ServerPlayer p = Game.player();
        // Each slot the inventory reports is emptied, not just the 36 that horns counts.
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) p.m_150109_().m_6836_(i, ItemStack.f_41583_);
        p.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TEN_YEAR_BAZOOKA.get(), bazookas));
        return p;
    }

    /** Horns carried in the 36 inventory slots. */
    private static int horns(ServerPlayer p) {
        int n = 0;
        for (int i = 0; i < 36; i++) {
            n += p.m_150109_().m_8020_(i).m_150930_(ModItems.THUNDER_HORNS.get()) ? 1 : 0;
        }
        return n;
    }

    @Test
    void aFullChargePutsExpiringHornsOnTheHeadAndSpendsOneBazooka() {
        ServerPlayer p = fresh(2);
        Game.run("use 30");
        // A 30-tick hold is under the 40 ticks needed, so no bazooka is spent and nothing goes on
        // the head.
        assertEquals(2, p.m_21205_().m_41613_(), "40 ticks are needed");
        assertTrue(p.m_6844_(EquipmentSlot.HEAD).m_41619_());

        Game.run("use 41");
        long released = p.f_19853_.m_46467_();
        assertEquals(1, p.m_21205_().m_41613_());
        ItemStack head = p.m_6844_(EquipmentSlot.HEAD);
        assertTrue(head.m_150930_(ModItems.THUNDER_HORNS.get()));
        // The expiry is stamped as the release tick plus 12000.
        assertEquals(released + 12000, head.m_41783_().m_128454_(TenYearBazookaItem.HORNS_EXPIRE_TICK));

        Game.run("use 41");
        assertTrue(p.m_21205_().m_41619_());
        // The head is already taken, so the second pair goes into the inventory.
        assertEquals(1, horns(p), "the head is taken, so into the inventory");
    }

    @Test
    void hornsVanishAtTheirExpiryTickWornOrCarried() {
        ServerPlayer p = fresh(2);
        Game.run("use 41", "use 41");
        // After the two uses, 41 ticks apart, and 11900 more ticks, both pairs are still short of
        // their expiry.
        Game.run("tick 11900");
        assertTrue(p.m_6844_(EquipmentSlot.HEAD).m_150930_(ModItems.THUNDER_HORNS.get()));
        assertEquals(1, horns(p));

        // 100 more ticks take time past both expiry ticks, so the worn pair and the carried pair
        // both disappear.
        Game.run("tick 100");
        assertTrue(p.m_6844_(EquipmentSlot.HEAD).m_41619_());
        assertEquals(0, horns(p));
    }
}
