/*
 * Mod entry point: the constructor attaches every content registry to the mod event bus, starts
 * GeckoLib and the network, and subscribes the setup and gameplay listeners. The later lifecycle
 * events then finish work that must wait until registration is done. Common setup queues packet
 * channels and Curios slot registration, and client setup queues the Curios renderers and the
 * crest block-entity renderer. The Forge-bus handler registers five commands each time the server
 * builds its command dispatcher. The creative tab is a static field, so it exists as soon as the
 * class loads, but its icon item is only looked up when the tab asks for it.
 */
package com.example.vongolafamily;

import com.example.vongolafamily.block.ModBlocks;
import com.example.vongolafamily.block.entity.ModBlockEntities;
import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.client.render.CuriosRenderers;
import com.example.vongolafamily.client.render.InheritanceCrestRenderer;
import com.example.vongolafamily.command.FlameCommand;
import com.example.vongolafamily.command.HyperWillCommand;
import com.example.vongolafamily.command.InheritanceCommand;
import com.example.vongolafamily.command.ResetAbilityCooldownsCommand;
import com.example.vongolafamily.command.TempestaCoreCommand;
import com.example.vongolafamily.compat.CuriosCompat;
import com.example.vongolafamily.effect.ModEffects;
import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.events.PlayerEvents;
import com.example.vongolafamily.family.network.FamilyNetwork;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.loot.ModLootModifiers;
import com.example.vongolafamily.network.ModNetwork;
import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.particle.ModParticleTypes;
import com.example.vongolafamily.recipe.ModRecipeSerializers;
import com.example.vongolafamily.rings.menu.ModMenus;
import com.example.vongolafamily.sound.ModSounds;
import com.mojang.logging.LogUtils;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

import software.bernie.geckolib3.GeckoLib;

@Mod("vongolafamily")
public class VongolaFamily {

   public static final String MODID = "vongolafamily";
   private static final Logger LOGGER = LogUtils.getLogger();

   /**
    * Creative tab whose icon is read through the deferred item, so the tab can be built before
    * items are registered.
    */
   public static final CreativeModeTab VONGOLA_TAB = new CreativeModeTab(MODID) {
      @Override
      public ItemStack m_6976_() {
         // The deferred item is only read here, when the tab needs its icon, which is after
         // ModItems has registered.
         return new ItemStack((ItemLike) ModItems.VONGOLA_TAB_ICON_ITEM.get());
      }
   };

   public VongolaFamily() {
      // The mod event bus carries registration and lifecycle events, so each deferred register
      // below must be attached to it inside this constructor, before registry events fire.
      IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

      // Register Forge Registries
      ModLootModifiers.register(modEventBus);
      GeckoLib.initialize();
      ModEffects.register(modEventBus);
      ModItems.register(modEventBus);
      ModEntities.register(modEventBus);
      ModBlocks.register(modEventBus);
      ModBlockEntities.register(modEventBus);
      ModMenus.register(modEventBus);
      ModParticleTypes.register(modEventBus);
      ModRecipeSerializers.register(modEventBus);
      ModSounds.register(modEventBus);

      // Register Networking
      ModNetwork.register();

      // Mod Event Listeners
      modEventBus.addListener(this::commonSetup);
      // Both listeners run later in the load lifecycle, after the registries above have been
      // filled.
      modEventBus.addListener(this::clientSetup);

      // Forge Event Listeners
      MinecraftForge.EVENT_BUS.register(this);
      // Registering an instance subscribes its non-static @SubscribeEvent methods, which is how
      // onRegisterCommands below is reached.
      MinecraftForge.EVENT_BUS.register(new PlayerEvents());

      // Registering the class object subscribes its static handlers on the mod bus rather than the
      // Forge bus.
      modEventBus.register(FlameCapability.Event.class);
   }

   private void commonSetup(final FMLCommonSetupEvent event) {
      // enqueueWork runs each task on the main thread instead of the parallel setup workers.
      event.enqueueWork(ModMessages::register);
      event.enqueueWork(FamilyNetwork::registerPackets);
      event.enqueueWork(CuriosCompat::registerSlots);
   }

   private void clientSetup(final FMLClientSetupEvent event) {
      event.enqueueWork(() -> {
         CuriosRenderers.registerCuriosRenderers();

         // Binds the crest block-entity type to its renderer; the raw cast lets the constructor
         // reference fit the generic signature.
         BlockEntityRenderers.m_173590_((BlockEntityType) ModBlockEntities.INHERITANCE_CREST.get(), InheritanceCrestRenderer::new);
      });
   }

   @SubscribeEvent
   public void onRegisterCommands(RegisterCommandsEvent event) {
      // This event fires each time a dispatcher is built, so every command must register itself
      // again here.
      FlameCommand.register(event.getDispatcher());
      HyperWillCommand.register(event.getDispatcher());
      InheritanceCommand.register(event.getDispatcher());
      TempestaCoreCommand.register(event.getDispatcher());
      ResetAbilityCooldownsCommand.register(event.getDispatcher());
   }
}
