package com.example.vongolafamily.loot;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Codecs of the mod's global loot modifiers. The modifiers themselves are data: each file named
 * in data/forge/loot_modifiers/global_loot_modifiers.json picks its codec by the "type" id
 * registered here.
 */
public class ModLootModifiers {
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "vongolafamily");

    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> ADD_RING_HALVES =
            LOOT_MODIFIER_SERIALIZERS.register("add_ring_halves", () -> AddRingHalvesModifier.CODEC);

    public static void register(IEventBus eventBus) {
        LOOT_MODIFIER_SERIALIZERS.register(eventBus);
    }
}
