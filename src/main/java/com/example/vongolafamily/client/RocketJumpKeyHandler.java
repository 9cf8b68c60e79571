/*
 * Sends a rocket boost request to the server when jump is pressed while the player has been off
 * the ground for a few ticks. Two static fields carry the previous key state and the airborne tick
 * count from one client tick to the next.
 */
package com.example.vongolafamily.client;

import com.example.vongolafamily.network.ServerboundInheritedCaiRocketBoostPacket;
import com.example.vongolafamily.networking.ModMessages;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class RocketJumpKeyHandler {

    /**
     * Holds the jump key state from the previous tick and is used to detect a fresh press.
     */
    private static boolean wasJumpDown = false;
    /**
     * Counts consecutive ticks in which m_20096_() was false and returns to zero on landing.
     */
    private static int airborneTicks = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // Both fields reset whenever f_91074_ is null or f_91080_ is set.
        if (mc.f_91074_ == null || mc.f_91080_ != null) {
            wasJumpDown = false;
            airborneTicks = 0;
            return;
        }

        boolean jumpDown = mc.f_91066_.f_92089_.m_90857_();

        if (mc.f_91074_.m_20096_()) {
            airborneTicks = 0;
        } else {
            airborneTicks++;
        }

        // Fires only on the tick the key goes from up to down, and only after three or more
        // airborne ticks with f_35935_ off. For example, a press on the third tick after leaving
        // the ground sends one packet, and holding the key sends nothing more.
        if (jumpDown && !wasJumpDown && airborneTicks >= 3 && !mc.f_91074_.m_150110_().f_35935_) {
            ModMessages.sendToServer(new ServerboundInheritedCaiRocketBoostPacket());
        }

        wasJumpDown = jumpDown;
    }
}
