/*
 * Wires the mod's client-side presentation into Forge's mod event bus: HUD overlays, entity
 * renderers, model layer definitions, item model properties, player render layers and an extra
 * inventory model. Forge calls each subscribed method at its own loading stage. The methods share
 * state in two ways. registerLayerDefinitions registers the two handwrap ModelLayerLocation
 * constants, and registerUriPlayerLayer later bakes them. ABILITY_HUD is handed to Forge by
 * registerGuiOverlays, and each time it renders it reads the cooldown end from ClientAbilityData
 * to show a ready line or a countdown.
 */
package com.example.vongolafamily.client;

import com.example.vongolafamily.client.hud.CloudBarHudOverlay;
import com.example.vongolafamily.client.hud.InheritedCaiFuelHudOverlay;
import com.example.vongolafamily.client.hud.InheritedSunCellHudOverlay;
import com.example.vongolafamily.client.hud.SunCellHudOverlay;
import com.example.vongolafamily.client.hud.VongolaTargetHudOverlay;
import com.example.vongolafamily.client.overlay.MareSkyFlightHudOverlay;
import com.example.vongolafamily.client.render.BiteToDeathZoneRenderer;
import com.example.vongolafamily.client.render.CartaIllusoriaRenderer;
import com.example.vongolafamily.client.render.CloudFlameChainsRenderer;
import com.example.vongolafamily.client.render.CloudInheritanceWitnessRenderer;
import com.example.vongolafamily.client.render.CloudShadeRenderer;
import com.example.vongolafamily.client.render.EvolvedFlameArrowPlayerLayer;
import com.example.vongolafamily.client.render.GyudonRenderer;
import com.example.vongolafamily.client.render.InheritedCloudStormPropagationRocketRenderer;
import com.example.vongolafamily.client.render.InheritedLightningStormRailBeamRenderer;
import com.example.vongolafamily.client.render.InheritedRainStormTorpedoRenderer;
import com.example.vongolafamily.client.render.InheritedStormBlastRenderer;
import com.example.vongolafamily.client.render.InheritedStormFlameArrowRenderer;
import com.example.vongolafamily.client.render.InheritedSunStormAccelBulletRenderer;
import com.example.vongolafamily.client.render.JiroRenderer;
import com.example.vongolafamily.client.render.KangaryuRenderer;
import com.example.vongolafamily.client.render.KojiroRenderer;
import com.example.vongolafamily.client.render.LastingRainSwordRenderer;
import com.example.vongolafamily.client.render.LightningStormBoltRenderer;
import com.example.vongolafamily.client.render.MistSpireRenderer;
import com.example.vongolafamily.client.render.MukurowlDecoyRenderer;
import com.example.vongolafamily.client.render.MukurowlRenderer;
import com.example.vongolafamily.client.render.NatsuRenderer;
import com.example.vongolafamily.client.render.PhantomBarrierMirrorRenderer;
import com.example.vongolafamily.client.render.PhantomSlashRenderer;
import com.example.vongolafamily.client.render.PhantomTonfaRenderer;
import com.example.vongolafamily.client.render.PlayerCloneRenderer;
import com.example.vongolafamily.client.render.PouringRainWaveRenderer;
import com.example.vongolafamily.client.render.ReflectiveRainCloneRenderer;
import com.example.vongolafamily.client.render.RollRenderer;
import com.example.vongolafamily.client.render.RollingRainVortexRenderer;
import com.example.vongolafamily.client.render.SacredHandwrapsPlayerLayer;
import com.example.vongolafamily.client.render.ScytheSlashWaveRenderer;
import com.example.vongolafamily.client.render.SqualoRenderer;
import com.example.vongolafamily.client.render.StormInheritanceCycloneRenderer;
import com.example.vongolafamily.client.render.StormInheritanceWitnessRenderer;
import com.example.vongolafamily.client.render.SunInheritanceWitnessRenderer;
import com.example.vongolafamily.client.render.ThrownShigureSwordRenderer;
import com.example.vongolafamily.client.render.TranquilityFieldRenderer;
import com.example.vongolafamily.client.render.TrueHandwrapsPlayerLayer;
import com.example.vongolafamily.client.render.UriFlameEarsPlayerLayer;
import com.example.vongolafamily.client.render.UriFlameTailPlayerLayer;
import com.example.vongolafamily.client.render.UriRenderer;
import com.example.vongolafamily.client.render.VongolaBoxBeltPlayerLayer;
import com.example.vongolafamily.client.render.entity.LightningTransferFlameProjectileRender;
import com.example.vongolafamily.client.render.entity.RainShellProjectileRender;
import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.item.custom.TempestaCoreItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Static handlers here run on the mod bus and only on the client dist, so the class is not
 * registered on a dedicated server.
 */
@Mod.EventBusSubscriber(
        modid = "vongolafamily",
        value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.MOD
)
public class ClientModEvents {

    /**
     * Layer location for the true handwraps model, named main. registerLayerDefinitions supplies
     * its definition and registerUriPlayerLayer bakes it with m_171103_, so both must use this
     * same constant.
     */
    public static final net.minecraft.client.model.geom.ModelLayerLocation TRUE_HANDWRAPS_LAYER =
            new net.minecraft.client.model.geom.ModelLayerLocation(
                    ResourceLocation.m_214293_("vongolafamily", "true_handwraps"), "main");

    /**
     * Same pairing as TRUE_HANDWRAPS_LAYER, here for SacredHandwrapsPlayerLayer.
     */
    public static final net.minecraft.client.model.geom.ModelLayerLocation SACRED_HANDWRAPS_LAYER =
            new net.minecraft.client.model.geom.ModelLayerLocation(
                    ResourceLocation.m_214293_("vongolafamily", "sacred_handwraps"), "main");

    /**
     * All nine overlays are registered above the vanilla experience bar, each under its own string
     * id. Where each one actually draws is decided in its own render code, as ABILITY_HUD shows
     * with its screen-relative position.
     */
    @SubscribeEvent
    public static void registerGuiOverlays(RegisterGuiOverlaysEvent event) {
        event.registerAbove(
                VanillaGuiOverlay.EXPERIENCE_BAR.id(),
                "inherited_sun_cells",
                InheritedSunCellHudOverlay.HUD
        );

        event.registerAbove(
                VanillaGuiOverlay.EXPERIENCE_BAR.id(),
                "sun_cell_debug",
                SunCellHudOverlay.HUD
        );

        event.registerAbove(
                VanillaGuiOverlay.EXPERIENCE_BAR.id(),
                "mare_sky_flight",
                MareSkyFlightHudOverlay.HUD
        );

        // ABILITY_HUD is a static field declared further down, but static initialisation completes
        // before Forge can invoke this handler, so the reference is already set.
        event.registerAbove(
                VanillaGuiOverlay.EXPERIENCE_BAR.id(),
                "ability_cooldown",
                ABILITY_HUD
        );

        event.registerAbove(
                VanillaGuiOverlay.EXPERIENCE_BAR.id(),
                "hyper_will_xp",
                HyperWillHudOverlay.OVERLAY
        );

        event.registerAbove(
                VanillaGuiOverlay.EXPERIENCE_BAR.id(),
                "stamina",
                StaminaHudOverlay.OVERLAY
        );

        event.registerAbove(
                VanillaGuiOverlay.EXPERIENCE_BAR.id(),
                "inherited_cai_fuel",
                InheritedCaiFuelHudOverlay.HUD
        );

        event.registerAbove(
                VanillaGuiOverlay.EXPERIENCE_BAR.id(),
                "vongola_target_hud",
                VongolaTargetHudOverlay.HUD
        );

        event.registerAbove(
                VanillaGuiOverlay.EXPERIENCE_BAR.id(),
                "inherited_cloud_bar",
                CloudBarHudOverlay.HUD
        );
    }

    /**
     * Each entity type from ModEntities is paired with a constructor reference that Forge calls
     * later with a renderer context, so no renderer is constructed inside this method.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.LIGHTNING_STORM_BOLT.get(), LightningStormBoltRenderer::new);
        event.registerEntityRenderer(ModEntities.REFLECTIVE_RAIN_CLONE.get(), ReflectiveRainCloneRenderer::new);
        event.registerEntityRenderer(ModEntities.PLAYER_CLONE.get(), PlayerCloneRenderer::new);
        event.registerEntityRenderer(ModEntities.THROWN_SHIGURE_SWORD.get(), ThrownShigureSwordRenderer::new);
        // STORM_SUN_SHOT is drawn as its item sprite by the vanilla thrown-item renderer.
        event.registerEntityRenderer(ModEntities.STORM_SUN_SHOT.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.RAIN_SHELL_PROJECTILE.get(), RainShellProjectileRender::new);
        event.registerEntityRenderer(ModEntities.LIGHTNING_TRANSFER_FLAME_PROJECTILE.get(), LightningTransferFlameProjectileRender::new);
        event.registerEntityRenderer(ModEntities.SKY_BURST_PROJECTILE.get(), net.minecraft.client.renderer.entity.NoopRenderer::new); // seen only through its particle trail
        event.registerEntityRenderer(ModEntities.NATSU.get(), NatsuRenderer::new);
        event.registerEntityRenderer(ModEntities.URI.get(), UriRenderer::new);
        event.registerEntityRenderer(ModEntities.ROLL.get(), RollRenderer::new);
        event.registerEntityRenderer(ModEntities.GYUDON.get(), GyudonRenderer::new);
        event.registerEntityRenderer(ModEntities.KANGARYU.get(), KangaryuRenderer::new);
        event.registerEntityRenderer(ModEntities.JIRO.get(), JiroRenderer::new);
        event.registerEntityRenderer(ModEntities.KOJIRO.get(), KojiroRenderer::new);
        event.registerEntityRenderer(ModEntities.MUKUROWL.get(), MukurowlRenderer::new);
        event.registerEntityRenderer(ModEntities.MUKUROWL_DECOY.get(), MukurowlDecoyRenderer::new);
        event.registerEntityRenderer(ModEntities.SQUALO.get(), SqualoRenderer::new);
        event.registerEntityRenderer(ModEntities.LASTING_RAIN_SWORD.get(), LastingRainSwordRenderer::new);
        event.registerEntityRenderer(ModEntities.ROLLING_RAIN_VORTEX.get(), RollingRainVortexRenderer::new);
        event.registerEntityRenderer(ModEntities.MIST_SPIRE.get(), MistSpireRenderer::new);
        event.registerEntityRenderer(ModEntities.SCYTHE_SLASH_WAVE.get(), ScytheSlashWaveRenderer::new);
        event.registerEntityRenderer(ModEntities.PHANTOM_SLASH.get(), PhantomSlashRenderer::new);
        event.registerEntityRenderer(ModEntities.CARTA_ILLUSORIA.get(), CartaIllusoriaRenderer::new);
        event.registerEntityRenderer(ModEntities.PHANTOM_BARRIER_MIRROR.get(), PhantomBarrierMirrorRenderer::new);
        event.registerEntityRenderer(ModEntities.STORM_INHERITANCE_WITNESS.get(), StormInheritanceWitnessRenderer::new);
        event.registerEntityRenderer(ModEntities.STORM_INHERITANCE_CYCLONE.get(), StormInheritanceCycloneRenderer::new);
        event.registerEntityRenderer(ModEntities.INHERITED_STORM_FLAME_ARROW.get(), InheritedStormFlameArrowRenderer::new);
        event.registerEntityRenderer(ModEntities.INHERITED_STORM_BLAST.get(), InheritedStormBlastRenderer::new);
        event.registerEntityRenderer(ModEntities.INHERITED_RAIN_STORM_TORPEDO.get(), InheritedRainStormTorpedoRenderer::new);
        event.registerEntityRenderer(ModEntities.TRANQUILITY_FIELD.get(), TranquilityFieldRenderer::new);
        event.registerEntityRenderer(ModEntities.INHERITED_SUN_STORM_ACCEL_BULLET.get(), InheritedSunStormAccelBulletRenderer::new);
        event.registerEntityRenderer(ModEntities.INHERITED_CLOUD_STORM_PROPAGATION_ROCKET.get(), InheritedCloudStormPropagationRocketRenderer::new);
        event.registerEntityRenderer(ModEntities.INHERITED_LIGHTNING_STORM_RAIL_BEAM.get(), InheritedLightningStormRailBeamRenderer::new);
        event.registerEntityRenderer(ModEntities.BITE_TO_DEATH_ZONE.get(), BiteToDeathZoneRenderer::new);
        event.registerEntityRenderer(ModEntities.PHANTOM_TONFA.get(), PhantomTonfaRenderer::new);
        event.registerEntityRenderer(ModEntities.CLOUD_FLAME_CHAINS.get(), CloudFlameChainsRenderer::new);
        event.registerEntityRenderer(ModEntities.SUN_INHERITANCE_WITNESS.get(), SunInheritanceWitnessRenderer::new);
        event.registerEntityRenderer(ModEntities.CLOUD_INHERITANCE_WITNESS.get(), CloudInheritanceWitnessRenderer::new);
        event.registerEntityRenderer(ModEntities.CLOUD_SHADE.get(), CloudShadeRenderer::new);
        // POURING_RAIN_WAVE goes through EntityRenderers.m_174036_ rather than the event's method,
        // with the same type and constructor-reference pairing.
        EntityRenderers.m_174036_(
                ModEntities.POURING_RAIN_WAVE.get(),
                PouringRainWaveRenderer::new
        );
    }

    /**
     * Definitions registered here are what registerUriPlayerLayer bakes through getEntityModels.
     * The three model classes below each carry their own LAYER_LOCATION and createBodyLayer.
     */
    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(SACRED_HANDWRAPS_LAYER,
                SacredHandwrapsPlayerLayer::createBodyLayer);
        event.registerLayerDefinition(TRUE_HANDWRAPS_LAYER,
                TrueHandwrapsPlayerLayer::createBodyLayer);
        event.registerLayerDefinition(com.example.vongolafamily.client.model.ThunderHornsModel.LAYER_LOCATION, com.example.vongolafamily.client.model.ThunderHornsModel::createBodyLayer);
        event.registerLayerDefinition(com.example.vongolafamily.client.model.MafiaFedoraModel.LAYER_LOCATION, com.example.vongolafamily.client.model.MafiaFedoraModel::createBodyLayer);
        event.registerLayerDefinition(com.example.vongolafamily.client.model.InheritedThunderSetModel.LAYER_LOCATION, com.example.vongolafamily.client.model.InheritedThunderSetModel::createBodyLayer);
    }

    /**
     * Draws one line of text for the ability cooldown by comparing the end value from
     * ClientAbilityData with the current m_46467_ reading of f_91073_.
     */
    public static final IGuiOverlay ABILITY_HUD = (gui, poseStack, partialTick, screenWidth, screenHeight) -> {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is drawn until both f_91074_ and f_91073_ exist, since the tick read below needs
        // f_91073_.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        long nowClient = mc.f_91073_.m_46467_();
        // The end value is compared directly with the m_46467_ reading, so both must be in the
        // same tick units.
        long end = ClientAbilityData.getCooldownEndClientTick();

        // Position follows the screen size: on an 854 by 480 screen the text starts at x 437, y
        // 425.
        int x = (screenWidth / 2) + 10;
        int y = screenHeight - 55;

        // An end value equal to now already counts as ready, as does any value in the past.
        if (end <= nowClient) {
            mc.f_91062_.m_92889_(poseStack, Component.m_237113_("Ability: Ready"), x, y, 0x00FF00);
        } else {
            // ticksLeft is positive here because end is greater than now. Dividing by 20 turns
            // ticks into seconds, so 50 ticks left shows Ability CD: 2.5s.
            long ticksLeft = (end - nowClient);
            double seconds = ticksLeft / 20.0;
            mc.f_91062_.m_92889_(poseStack, Component.m_237113_("Ability CD: " + String.format("%.1f", seconds) + "s"), x, y, 0xFF5555);
        }
    };

    /**
     * Setup events are dispatched off the main thread, so enqueueWork defers the ItemProperties
     * registration onto it.
     */
    @SubscribeEvent
    public static void registerItemProperties(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            // The charged property reads 1 when TempestaCoreItem.isFullyCharged is true for the
            // stack and 0 otherwise, so item model overrides keyed on vongolafamily:charged can
            // switch appearance. Level, entity and seed are ignored.
            net.minecraft.client.renderer.item.ItemProperties.register(
                    ModItems.TEMPESTA_CORE.get(),
                    new ResourceLocation("vongolafamily", "charged"),
                    (stack, level, entity, seed) -> TempestaCoreItem.isFullyCharged(stack) ? 1.0F : 0.0F
            );
        });
    }

    /**
     * Runs over every player skin name that Forge reports, and a null renderer for a name is
     * skipped.
     */
    @SubscribeEvent
    public static void registerUriPlayerLayer(EntityRenderersEvent.AddLayers event) {
        for (String skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            if (renderer != null) {
                // Layers are handed to the renderer in this order through m_115326_. The ears,
                // tail, arrow and belt layers take only the renderer, while the two handwrap
                // layers also take a baked model part.
                renderer.m_115326_(new UriFlameEarsPlayerLayer(renderer));
                renderer.m_115326_(new UriFlameTailPlayerLayer(renderer));
                renderer.m_115326_(new EvolvedFlameArrowPlayerLayer(renderer));
                renderer.m_115326_(new VongolaBoxBeltPlayerLayer(renderer));
                // m_171103_ is given SACRED_HANDWRAPS_LAYER, so registerLayerDefinitions must
                // already have registered a definition under that same location.
                renderer.m_115326_(new SacredHandwrapsPlayerLayer(
                        renderer,
                        event.getEntityModels().m_171103_(SACRED_HANDWRAPS_LAYER)
                ));
                renderer.m_115326_(new TrueHandwrapsPlayerLayer(
                        renderer,
                        event.getEntityModels().m_171103_(TRUE_HANDWRAPS_LAYER)
                ));
            }
        }
    }

    /**
     * A second AddLayers handler over the same skins, with the same null check, adding only the
     * cloud tonfa chain layer.
     */
    @SubscribeEvent
    public static void registerCloudTonfaChainLayer(EntityRenderersEvent.AddLayers event) {
        for (String skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            if (renderer != null) {
                renderer.m_115326_(new com.example.vongolafamily.client.render.CloudTonfaChainPlayerLayer(renderer));
            }
        }
    }

    /**
     * Registers the cloud tonfa icon under the inventory variant so it is baked as an extra model,
     * the same pattern CartaIllusoriaModelBake uses for its two models.
     */
    @SubscribeEvent
    public static void registerCloudTonfaIcon(net.minecraftforge.client.event.ModelEvent.RegisterAdditional event) {
        event.register(new net.minecraft.client.resources.model.ModelResourceLocation(
                ResourceLocation.m_214293_("vongolafamily", "cloud_tonfa_icon"), "inventory"));
    }

    /**
     * A second FMLClientSetupEvent handler. Like registerItemProperties, it passes its work to
     * enqueueWork so that SkyVongolaBoxItem.registerProperties runs on the main thread.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(com.example.vongolafamily.item.custom.SkyVongolaBoxItem::registerProperties);
    }

}
