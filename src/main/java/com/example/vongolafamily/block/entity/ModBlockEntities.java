/*
 * Registers the crest's block entity type in the vongolafamily namespace through a deferred
 * register, which creates the type only after register has attached it to an event bus.
 */
package com.example.vongolafamily.block.entity;

import com.example.vongolafamily.block.ModBlocks;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "vongolafamily");

    /**
     * The supplier reads ModBlocks.INHERITANCE_CREST when it runs, so that block must already be
     * registered; InheritanceCrestBlockEntity's constructor calls get on this entry, so no crest
     * entity can be built before registration.
     */
    public static final RegistryObject<BlockEntityType<InheritanceCrestBlockEntity>> INHERITANCE_CREST =
            BLOCK_ENTITIES.register("inheritance_crest", () ->
                    BlockEntityType.Builder.m_155273_(InheritanceCrestBlockEntity::new,
                            ModBlocks.INHERITANCE_CREST.get()).m_58966_(null));

    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
