/*
 * Adds a crest button to the player inventory screen that opens FamilyScreen when pressed; the
 * handler runs on the Forge event bus on the client side only, after a screen finishes
 * initialising.
 */
package com.example.vongolafamily.family.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class InventoryGuiEvents {

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        // Other screens are ignored; each time the inventory initialises, a new button is placed
        // 24 pixels left of the panel and 142 pixels below its top.
        if (event.getScreen() instanceof InventoryScreen invScreen) {
            // Calculate coordinates based on inventory GUI layout
            int leftPos = invScreen.getGuiLeft();
            int topPos = invScreen.getGuiTop();

            // Place button just outside the left edge of the inventory panel
            int buttonX = leftPos - 24;
            int buttonY = topPos + 142;

            VongolaCrestButton crestButton = new VongolaCrestButton(buttonX, buttonY, button -> {
                Minecraft.m_91087_().m_91152_(new FamilyScreen());
            });

            event.addListener(crestButton);
        }
    }
}
