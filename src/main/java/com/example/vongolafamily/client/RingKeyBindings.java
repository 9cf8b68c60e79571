package com.example.vongolafamily.client;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * The ring ability keys, read each tick by RingKeyInputHandler and InheritedKeyInputHandler and
 * passed to the radial wheels. The defaults are the ones the guidebook lists under Vongola Family:
 * primary V, secondary G, Sky flight R.
 */
public final class RingKeyBindings {

    private static final String CATEGORY = "key.categories.vongolafamily";

    public static final KeyMapping ACTIVATE_RING_ABILITY =
            new KeyMapping("key.vongolafamily.activate_ring_ability", GLFW.GLFW_KEY_V, CATEGORY);
    public static final KeyMapping ACTIVATE_SECONDARY_ABILITY =
            new KeyMapping("key.vongolafamily.activate_secondary_ability", GLFW.GLFW_KEY_G, CATEGORY);
    public static final KeyMapping ACTIVATE_SKY_FLIGHT =
            new KeyMapping("key.vongolafamily.activate_sky_flight", GLFW.GLFW_KEY_R, CATEGORY);

    private RingKeyBindings() {
    }

    /**
     * Key mappings register on the MOD bus, on the client only.
     */
    @Mod.EventBusSubscriber(modid = "vongolafamily", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {

        @SubscribeEvent
        public static void register(RegisterKeyMappingsEvent event) {
            // These are the same instances the input handlers poll, or the polled mappings would
            // never see a press.
            event.register(ACTIVATE_RING_ABILITY);
            event.register(ACTIVATE_SECONDARY_ABILITY);
            event.register(ACTIVATE_SKY_FLIGHT);
        }
    }
}
