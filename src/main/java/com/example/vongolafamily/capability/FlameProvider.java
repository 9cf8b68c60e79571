package com.example.vongolafamily.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Attaches one Flame to a player (PlayerEvents, as vongolafamily:flame_data) and saves it with the
 * player, so an awakened flame stays awakened.
 */
public class FlameProvider implements ICapabilityProvider, ICapabilitySerializable<CompoundTag> {

    private final Flame flame = new Flame();
    /**
     * Every query gets the same flame instance.
     */
    private final LazyOptional<IFlame> opt = LazyOptional.of(() -> flame);

    @Override @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == FlameCapability.FLAME_CAPABILITY) return opt.cast();
        return LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        return flame.save();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        flame.load(nbt);
    }
}
