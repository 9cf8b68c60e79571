/*
 * Keeps the icon and held model locations as constants and registers both as additional models on
 * the client mod bus, so they are baked and can be looked up later.
 */
package com.example.vongolafamily.client;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 注册三叉戟的背包图标模型与手持模型。
 */
@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class RokudoTridentModelBake {

    /**
     * Namespace vongolafamily with the inventory variant. Code that fetches the baked model needs
     * an equal location.
     */
    private static final ModelResourceLocation ICON_MRL =
            new ModelResourceLocation(
                    new ResourceLocation("vongolafamily", "rokudo_trident_icon"),
                    "inventory");

    private static final ModelResourceLocation HELD_MRL =
            new ModelResourceLocation(
                    new ResourceLocation("vongolafamily", "rokudo_trident_model"),
                    "inventory");

    @SubscribeEvent
    public static void onRegisterAdditionalModels(ModelEvent.RegisterAdditional event) {
        event.register(ICON_MRL);
        event.register(HELD_MRL);
    }
}
