/*
 * Declares the mod's custom sound events through one Forge DeferredRegister bound to the
 * "vongolafamily" namespace. Each constant queues a supplier that builds a SoundEvent whose
 * location reuses the entry's registry name. The register method hands the whole queue to an event
 * bus, so Forge creates the entries when the sound registry is built. Other code reaches each
 * sound through its RegistryObject constant, which holds a value only after that registration has
 * run.
 */
package com.example.vongolafamily.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {

    /**
     * Every entry below is only queued here; nothing reaches the game registry until
     * register(IEventBus) attaches this object to a bus.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "vongolafamily");

    /**
     * The supplier runs lazily during registration, not when the class loads. The name passed to
     * register and the path inside the ResourceLocation are kept identical, so "thunder_set" ends
     * up as vongolafamily:thunder_set; changing only one of them would give the entry an id that
     * differs from its sound's own location.
     */
    public static final RegistryObject<SoundEvent> THUNDER_SET =
            SOUND_EVENTS.register("thunder_set",
                    () -> new SoundEvent(
                            new ResourceLocation("vongolafamily", "thunder_set")
                    ));
    public static final RegistryObject<SoundEvent> INHERITED_THUNDER_SET =
            SOUND_EVENTS.register("inherited_thunder_set",
                    () -> new SoundEvent(
                            new ResourceLocation("vongolafamily", "inherited_thunder_set")
                    ));
    public static final RegistryObject<SoundEvent> INHERITED_THUNDER_SET_ACTIVATE =
            SOUND_EVENTS.register("inherited_thunder_set_activate",
                    () -> new SoundEvent(
                            new ResourceLocation("vongolafamily", "inherited_thunder_set_activate")
                    ));
    public static final RegistryObject<SoundEvent> INHERITED_THUNDER_SET_DEACTIVATE =
            SOUND_EVENTS.register("inherited_thunder_set_deactivate",
                    () -> new SoundEvent(
                            new ResourceLocation("vongolafamily", "inherited_thunder_set_deactivate")
                    ));
    public static final RegistryObject<SoundEvent> SPINSTER_SPIN_LOOP =
            SOUND_EVENTS.register("spinster_spin_loop",
                    () -> new SoundEvent(
                            new ResourceLocation("vongolafamily", "spinster_spin_loop")
                    ));
    public static final RegistryObject<SoundEvent> ZERO_POINT_BLAST =
            SOUND_EVENTS.register("zero_point_blast",
                    () -> new SoundEvent(
                            new ResourceLocation("vongolafamily", "zero_point_blast")
                    ));
    public static final RegistryObject<SoundEvent> ULTIMO_CHARGE =
            SOUND_EVENTS.register("ultimo_charge",
                    () -> new SoundEvent(
                            new ResourceLocation("vongolafamily", "ultimo_charge")
                    ));
    public static final RegistryObject<SoundEvent> ULTIMO_RELEASE =
            SOUND_EVENTS.register("ultimo_release",
                    () -> new SoundEvent(
                            new ResourceLocation("vongolafamily", "ultimo_release")
                    ));
    public static final RegistryObject<SoundEvent> INHERITED_LIGHTNING_REFLEX =
            SOUND_EVENTS.register("inherited_lightning_reflex",
                    () -> new SoundEvent(
                            new ResourceLocation("vongolafamily", "inherited_lightning_reflex")
                    ));
    public static final RegistryObject<SoundEvent> REBORN_CIAOSSU =
            SOUND_EVENTS.register("reborn_ciaossu",
                    () -> new SoundEvent(
                            new ResourceLocation("vongolafamily", "reborn_ciaossu")
                    ));

    public static final RegistryObject<SoundEvent> SCYTHE_SLASH_RELEASE =
            SOUND_EVENTS.register("scythe_slash_release",
                    () -> new SoundEvent(
                            new ResourceLocation("vongolafamily", "scythe_slash_release")
                    ));

    /**
     * This entry and ROLL_SCREAM build their location with ResourceLocation.m_214293_ rather than
     * the constructor, passing the same namespace and path pair as the entries above.
     */
    public static final RegistryObject<SoundEvent> TRI_RAIL =
            SOUND_EVENTS.register("tri_rail",
                    () -> new SoundEvent(
                            ResourceLocation.m_214293_("vongolafamily", "tri_rail")
                    ));

    public static final RegistryObject<SoundEvent> ROLL_SCREAM =
            SOUND_EVENTS.register("roll_scream",
                    () -> new SoundEvent(
                            ResourceLocation.m_214293_("vongolafamily", "roll_scream")
                    ));


    /**
     * Call this once, early, with the bus that fires registry events; Forge rejects attaching one
     * DeferredRegister to a second bus, and entries added after registration has fired are not
     * registered.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }

}
