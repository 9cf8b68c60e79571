package com.example.vongolafamily.block;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's one block. It has no block item: the inheritance ritual places it and nothing else
 * does.
 */
public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "vongolafamily");

    /**
     * ModBlockEntities builds the crest's block entity type from this block, so blocks must be
     * registered before block entity types, as Forge does.
     */
    public static final RegistryObject<Block> INHERITANCE_CREST =
            BLOCKS.register("inheritance_crest", InheritanceCrestBlock::new);

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
