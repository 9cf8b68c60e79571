/*
 * Turns three key bindings into server packets each client tick, sending only when a key changes
 * state and not on every tick it is held. The was* fields keep each key's state from the previous
 * tick for comparison. Every send also requires the X_GLOVES_VERSION_VR item in a Curios slot.
 */
package com.example.vongolafamily.client;

import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.InheritedSkySecondaryPacket;
import com.example.vongolafamily.networking.packet.InheritedSkyStepPacket;
import com.example.vongolafamily.networking.packet.ReleaseInheritedSkySecondaryPacket;
import com.example.vongolafamily.networking.packet.StartInheritedSkyPropulsionPacket;
import com.example.vongolafamily.networking.packet.StopInheritedSkyPropulsionPacket;
import com.example.vongolafamily.networking.packet.ToggleInheritedHyperPacket;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "vongolafamily", value = Dist.CLIENT)
public class InheritedKeyInputHandler {

    /**
     * Key states from the last tick that got past the early returns. They start false, so a key
     * already down on the first such tick counts as a press.
     */
    private static boolean wasPrimaryDown = false;
    private static boolean wasFlightDown = false;
    private static boolean wasSecondaryDown = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Handles only the END phase, so the keys are read once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();

        if (mc.f_91074_ == null) {
            return;
        }

        // While f_91080_ is set, nothing is read or sent and the was* flags keep their old values,
        // so a key change in that time is compared against the state from before it.
        if (mc.f_91080_ != null) {
            return;
        }

        // Only wasFlightDown is reset here, so a flight key still held afterwards reads as a fresh
        // press and sends a new start packet; the primary and secondary flags keep their values.
        if (mc.f_91074_.m_7500_() || mc.f_91074_.m_5833_()) {
            wasFlightDown = false;
            return;
        }

        boolean primaryDown = RingKeyBindings.ACTIVATE_RING_ABILITY.m_90857_();
        boolean flightDown = RingKeyBindings.ACTIVATE_SKY_FLIGHT.m_90857_();
        boolean secondaryDown = RingKeyBindings.ACTIVATE_SECONDARY_ABILITY.m_90857_();

        // Primario: con shift alterna el modo hiper; sin shift, paso del cielo.
        if (primaryDown && !wasPrimaryDown && hasInheritedItemEquipped(mc)) {
            // The m_6144_ result decides between the two packets for the same key press.
            if (mc.f_91074_.m_6144_()) {
                ModMessages.sendToServer(new ToggleInheritedHyperPacket());
            } else {
                ModMessages.sendToServer(new InheritedSkyStepPacket());
            }
        }

        // Secundario: se envía al pulsar y al soltar.
        if (secondaryDown && !wasSecondaryDown && hasInheritedItemEquipped(mc)) {
            ModMessages.sendToServer(new InheritedSkySecondaryPacket());
        }

        // A release packet goes out only if the item is still equipped on the tick the key is let
        // go.
        if (!secondaryDown && wasSecondaryDown && hasInheritedItemEquipped(mc)) {
            ModMessages.sendToServer(new ReleaseInheritedSkySecondaryPacket());
        }

        // Vuelo: iniciar la propulsión al pulsar y detenerla al soltar.
        if (hasInheritedItemEquipped(mc)) {
            // Start and stop are sent only on edges, so holding the key sends one start packet and
            // no repeats.
            if (flightDown && !wasFlightDown) {
                ModMessages.sendToServer(new StartInheritedSkyPropulsionPacket());
            }

            if (!flightDown && wasFlightDown) {
                ModMessages.sendToServer(new StopInheritedSkyPropulsionPacket());
            }
        }

        // The flags are stored only after every check, so all comparisons this tick use last
        // tick's states and each transition sends exactly one packet.
        wasPrimaryDown = primaryDown;
        wasSecondaryDown = secondaryDown;
        wasFlightDown = flightDown;
    }

    /**
     * Searches the player's Curios slots for the first stack whose m_41720_ result is the
     * X_GLOVES_VERSION_VR item. It runs again for each check that needs it, and not once per tick.
     */
    private static boolean hasInheritedItemEquipped(Minecraft mc) {
        if (mc.f_91074_ == null) {
            return false;
        }

        return CuriosApi.getCuriosHelper()
                .findFirstCurio(
                        mc.f_91074_,
                        stack -> stack.m_41720_() == ModItems.X_GLOVES_VERSION_VR.get()
                )
                .isPresent();
    }
}
