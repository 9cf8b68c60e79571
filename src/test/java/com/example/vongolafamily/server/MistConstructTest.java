/*
 * Checks the Inherited Mist construct wheel and the server's handling of a chosen construct.
 * mistInheritor empties ring slots, the main inventory and the offhand and sets the selected index
 * to 0, so slot 0 is the held item. select sends a ServerboundSelectConstructPacket and returns
 * the console lines printed meanwhile.
 */
package com.example.vongolafamily.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.ability.inherited.mist.construct.ConstructType;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.ServerboundSelectConstructPacket;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class MistConstructTest {

    private static Inventory mistInheritor() {
        Game.unequipAll();
        Inventory inventory = Game.player().m_150109_();
        inventory.f_35974_.replaceAll(s -> ItemStack.f_41583_);
        inventory.f_35976_.set(0, ItemStack.f_41583_);
        inventory.f_35977_ = 0;
        Game.run("/flame set mist", "/vongola setInheritance mist true", "equip ring vongolafamily:inherited_mist_ring");
        return inventory;
    }

    // As the wheel sends a choice.
    private static String select(ConstructType type) {
        java.util.List<String> out = new java.util.ArrayList<>();
        java.util.function.Consumer<String> listener = out::add;
        // The listener is removed in finally, so lines from later steps are not collected even if
        // sending throws.
        standin.Console.LISTENERS.add(listener);
        try {
            ModMessages.sendToServer(new ServerboundSelectConstructPacket(type.getId()));
        } finally {
            standin.Console.LISTENERS.remove(listener);
        }
        return String.join("\n", out);
    }

    private static Item item(ItemStack stack) {
        return stack.m_41720_();
    }

    @Test
    void holdingTheRingKeyOpensTheWheelAndReleasingAtTheCentreDismisses() {
        Inventory inventory = mistInheritor();
        inventory.f_35974_.set(0, new ItemStack(ModItems.ROKUDO_TRIDENT.get()));
        inventory.f_35974_.set(5, new ItemStack(ModItems.CARTA_ILLUSORIA.get()));
        // Held eight ticks with no pointer movement, then released: the screen reports show the
        // radial screen open and then none, and the centre choice dismisses.
        String out = Game.say("key key.vongolafamily.activate_ring_ability 8", "screen", "tick 2", "screen");
        assertTrue(out.contains("[screen] com.example.vongolafamily.client.gui.radial.RadialConstructScreen"), out);
        assertTrue(out.contains("[actionbar] §5[Mist Realm] §aSelected: §fSheathe / Dismiss"), out);
        assertTrue(out.endsWith("[screen] none"), out);
        assertTrue(inventory.f_35974_.get(0).m_41619_() && inventory.f_35974_.get(5).m_41619_(), "every construct is gone");
    }

    @Test
    void aChoiceReplacesOtherConstructsAndMovesTheHeldItemAside() {
        Inventory inventory = mistInheritor();
        inventory.f_35974_.set(0, new ItemStack(ModItems.CLOUD_TONFA.get()));
        inventory.f_35974_.set(3, new ItemStack(ModItems.CARTA_ILLUSORIA.get()));
        inventory.f_35976_.set(0, new ItemStack(ModItems.TEMPESTA_CORE.get()));
        // Choosing the trident replaces the construct in slot 3 and puts the trident in the held
        // slot, with the tonfa moved to the first free slot, 1.
        select(ConstructType.TRIDENT);
        assertEquals(ModItems.ROKUDO_TRIDENT.get(), item(inventory.f_35974_.get(0)));
        assertEquals(ModItems.CLOUD_TONFA.get(), item(inventory.f_35974_.get(1)));
        assertTrue(inventory.f_35974_.get(3).m_41619_());

        // Daggers then fill the held slot and the offhand, replacing the trident; the core from
        // the offhand moves to slot 2, since 1 is taken.
        select(ConstructType.DAGGERS);
        assertEquals(ModItems.DUAL_MIST_DAGGERS.get(), item(inventory.f_35974_.get(0)));
        assertEquals(ModItems.DUAL_MIST_DAGGERS.get(), item(inventory.f_35976_.get(0)));
        assertEquals(ModItems.TEMPESTA_CORE.get(), item(inventory.f_35974_.get(2)));
    }

    @Test
    void aChoiceIsDroppedWhenNothingCanMoveAsideOrTheRingIsMissing() {
        Inventory inventory = mistInheritor();
        inventory.f_35974_.replaceAll(s -> new ItemStack(ModItems.CLOUD_TONFA.get()));
        // With every main slot full the held tonfa has nowhere to go, so the choice is dropped.
        select(ConstructType.SCYTHE);
        assertEquals(ModItems.CLOUD_TONFA.get(), item(inventory.f_35974_.get(0)));

        inventory.f_35974_.set(0, ItemStack.f_41583_);
        Game.unequipAll();
        // With a free held slot but no ring, the choice is refused with a message and the slot
        // stays empty.
        String out = select(ConstructType.SCYTHE);
        assertTrue(out.contains("§c[Mist] Unable to materialize Daemon's War Scythe"), out);
        assertTrue(inventory.f_35974_.get(0).m_41619_());
    }
}
