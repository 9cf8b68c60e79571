/*
 * Declares a block that gives each position its own InheritanceCrestBlockEntity and reports
 * RenderShape.INVISIBLE, so the chunk renderer draws no model for the block itself.
 */
package com.example.vongolafamily.block;

import com.example.vongolafamily.block.entity.InheritanceCrestBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Material;

public class InheritanceCrestBlock extends BaseEntityBlock {
    public InheritanceCrestBlock() {
        super(BlockBehaviour.Properties.m_60939_(Material.f_76296_)
                .m_60910_()
                .m_60955_()
                .m_60913_(-1.0f, 3600000.0f));
    }

    /**
     * Each position gets a fresh entity, so per-position state such as the fade clock lives in
     * that entity and not in the shared block instance.
     */
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new InheritanceCrestBlockEntity(pos, state);
    }

    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    /**
     * Answers true for every state, reader and position; none of the arguments are looked at.
     */
    public boolean m_7420_(BlockState state, BlockGetter reader, BlockPos pos) {
        return true;
    }
}
