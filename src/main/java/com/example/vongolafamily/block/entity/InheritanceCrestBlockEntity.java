/*
 * Tracks, per crest position, when getFade was first asked and turns the time since then into a
 * value that climbs from 0 to 1 over 30 ticks.
 */
package com.example.vongolafamily.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class InheritanceCrestBlockEntity extends BlockEntity {
    /**
     * -1 means the clock has not started; the first getFade call with a non-null f_58857_ sets it,
     * and nothing resets it.
     */
    private long clientStartTick = -1L;

    public InheritanceCrestBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.INHERITANCE_CREST.get(), pos, state);
    }

    public float getFade(float partialTick) {
        if (this.f_58857_ == null) return 1.0f;
        if (this.clientStartTick < 0L) this.clientStartTick = this.f_58857_.m_46467_();
        // Example: started at tick 100, a call at tick 115 with partialTick 0.5 gives 15.5 / 30 ≈
        // 0.52; from tick 130 on, Math.min holds the result at 1.
        return Math.min(1.0f, ((float) (this.f_58857_.m_46467_() - this.clientStartTick) + partialTick) / 30.0f);
    }
}
