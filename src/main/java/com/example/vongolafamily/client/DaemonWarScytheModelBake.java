/*
 * Adds two extra models, the daemon war scythe icon and the held model, to client model loading
 * through the MOD-bus RegisterAdditional event, so they are baked even though no item model points
 * to them.
 */
package com.example.vongolafamily.client;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class DaemonWarScytheModelBake {
    /**
     * Both locations use the "inventory" variant, so any later lookup of these baked models must
     * use the same namespace, path and variant.
     */
    private static final ModelResourceLocation ICON_MRL = new ModelResourceLocation(
            new ResourceLocation("vongolafamily", "daemon_war_scythe_icon"), "inventory");
    private static final ModelResourceLocation HELD_MRL = new ModelResourceLocation(
            new ResourceLocation("vongolafamily", "daemon_war_scythe_model"), "inventory");

    @SubscribeEvent
    public static void onRegisterAdditionalModels(ModelEvent.RegisterAdditional event) {
        event.register(ICON_MRL);
        event.register(HELD_MRL);
    }
}
