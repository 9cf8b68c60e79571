/*
 * Defines the J key mapping that opens the family screen. The nested Registration class registers
 * the mapping on the client mod bus during RegisterKeyMappingsEvent, and the nested InputHandler
 * listens for key input on the Forge bus. The handler acts only when f_91074_ is non-null and
 * f_91080_ is null. In that case it consumes the mapping's pending presses and opens a new
 * FamilyScreen for each one.
 */
package com.example.vongolafamily.family.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * 快捷键：按 J 打开家族菜单
 */
public final class FamilyMenuKeybind {
    private FamilyMenuKeybind() {
    }

    public static final KeyMapping OPEN_FAMILY_MENU = new KeyMapping(
        "key.vongolafamily.open_family_menu",
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_J,
        "key.categories.vongolafamily"
    );

    @Mod.EventBusSubscriber(modid = "vongolafamily", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        public static void registerKeys(RegisterKeyMappingsEvent event) {
            event.register(OPEN_FAMILY_MENU);
        }
    }

    @Mod.EventBusSubscriber(modid = "vongolafamily", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class InputHandler {
        @SubscribeEvent
        public static void onKeyInput(InputEvent.Key event) {
            Minecraft mc = Minecraft.m_91087_();
            // Without a client player there is nothing to show, so presses are left unconsumed.
            if (mc.f_91074_ == null) return;
            // While any other screen is open, J presses do not replace that screen.
            if (mc.f_91080_ != null) return;
            while (OPEN_FAMILY_MENU.m_90859_()) {
                mc.m_91152_(new FamilyScreen());
            }
        }
    }
}
