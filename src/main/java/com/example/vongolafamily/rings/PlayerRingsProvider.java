/*
 * Gives one PlayerRings instance per provider and exposes it under the PLAYER_RINGS capability.
 * Saving and loading go straight to that instance's save and load.
 */
package com.example.vongolafamily.rings;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlayerRingsProvider implements ICapabilityProvider, ICapabilitySerializable<CompoundTag> {

    public static final ResourceLocation ID = new ResourceLocation("vongolafamily", "player_rings");
    public static final Capability<PlayerRings> PLAYER_RINGS = CapabilityManager.get(new CapabilityToken<PlayerRings>() {});

    private final PlayerRings rings = new PlayerRings();
    /**
     * Built once over the same rings object, so every PLAYER_RINGS lookup on this provider yields
     * that one instance.
     */
    private final LazyOptional<PlayerRings> opt = LazyOptional.of(() -> rings);

    @Override @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Matched by identity; any other capability gets an empty optional, whatever the side.
        if (cap == PLAYER_RINGS) return opt.cast();
        return LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        return rings.save();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // Loads into the existing instance instead of replacing it, so optionals already handed
        // out see the loaded data.
        rings.load(nbt);
    }
}
