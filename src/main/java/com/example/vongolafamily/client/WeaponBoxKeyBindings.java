/*
 * Defines four key mappings, by default Z, X, C and V. The nested Registration class registers
 * them on the mod bus, and the outer class polls them on the Forge bus at the end of each client
 * tick. Each press sends a ToggleWeaponBoxSlotPacket carrying the key's position in KEYS, so that
 * position is the slot number.
 */
package com.example.vongolafamily.client;

import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.ToggleWeaponBoxSlotPacket;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * 武器盒快捷键：启用/停用对应槽位。
 */
@Mod.EventBusSubscriber(modid = "vongolafamily", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WeaponBoxKeyBindings {

    private static final String CATEGORY = "key.categories.vongolafamily";

    /**
     * Array order is the slot index sent: Z is slot 0 and V is slot 3. Reordering the array
     * changes which slot each key toggles.
     */
    private static final KeyMapping[] KEYS = new KeyMapping[] {
            new KeyMapping("key.vongolafamily.weapon_box_1", GLFW.GLFW_KEY_Z, CATEGORY),
            new KeyMapping("key.vongolafamily.weapon_box_2", GLFW.GLFW_KEY_X, CATEGORY),
            new KeyMapping("key.vongolafamily.weapon_box_3", GLFW.GLFW_KEY_C, CATEGORY),
            new KeyMapping("key.vongolafamily.weapon_box_4", GLFW.GLFW_KEY_V, CATEGORY)
    };

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is sent while f_91074_ is null or f_91080_ is set.
        if (mc.f_91074_ == null || mc.f_91080_ != null) {
            return;
        }
        for (int i = 0; i < KEYS.length; i++) {
            // Loops until m_90859_ returns false and sends one packet per true result. Two presses
            // of X counted in one tick therefore send two packets for slot 1.
            while (KEYS[i].m_90859_()) {
                ModMessages.sendToServer(new ToggleWeaponBoxSlotPacket(i));
            }
        }
    }

    /**
     * Key mapping registration fires on the mod bus, while tick events fire on the Forge bus,
     * which is why registration needs its own subscriber class.
     */
    @Mod.EventBusSubscriber(modid = "vongolafamily", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {

        @SubscribeEvent
        public static void register(RegisterKeyMappingsEvent event) {
            for (KeyMapping key : KEYS) {
                event.register(key);
            }
        }
    }
}
