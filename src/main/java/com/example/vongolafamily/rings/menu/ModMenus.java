package com.example.vongolafamily.rings.menu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Menu types of the mod. No ring menu exists yet, so the register holds no entries; it is
 * attached to the mod bus like the others so a menu added here is registered without more wiring.
 */
public class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "vongolafamily");

    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
