package com.example.vongolafamily.capability;

import net.minecraft.nbt.CompoundTag;

/**
 * The one IFlame kept by FlameProvider. An unawakened player has an empty flame type, never null,
 * because the type is written straight into SyncFlameDataS2CPacket.
 */
public class Flame implements IFlame {

    private String flameType = "";
    private int particleTimer;
    private ShigureForm shigureForm = ShigureForm.AXLE_RAIN;
    private SistemaCaiMode sistemaCaiMode = SistemaCaiMode.STORM;
    private LightningMove lightningMove = LightningMove.ELECTTRICO_CORNATA;

    @Override
    public String getFlameType() {
        return flameType;
    }

    @Override
    public void setFlameType(String flameType) {
        this.flameType = flameType;
    }

    @Override
    public int getParticleTimer() {
        return particleTimer;
    }

    @Override
    public void setParticleTimer(int particleTimer) {
        this.particleTimer = particleTimer;
    }

    @Override
    public void copyFrom(IFlame other) {
        this.flameType = other.getFlameType();
        this.particleTimer = other.getParticleTimer();
        this.shigureForm = other.getShigureForm();
        this.sistemaCaiMode = other.getSistemaCaiMode();
        this.lightningMove = other.getLightningMove();
    }

    @Override
    public ShigureForm getShigureForm() {
        return shigureForm;
    }

    @Override
    public void cycleShigureForm() {
        shigureForm = next(ShigureForm.values(), shigureForm);
    }

    @Override
    public SistemaCaiMode getSistemaCaiMode() {
        return sistemaCaiMode;
    }

    @Override
    public void cycleSistemaCaiMode() {
        sistemaCaiMode = next(SistemaCaiMode.values(), sistemaCaiMode);
    }

    @Override
    public LightningMove getLightningMove() {
        return lightningMove;
    }

    @Override
    public void cycleLightningMove() {
        lightningMove = next(LightningMove.values(), lightningMove);
    }

    /**
     * The constant after current, wrapping from the last back to the first.
     */
    private static <E extends Enum<E>> E next(E[] values, E current) {
        return values[(current.ordinal() + 1) % values.length];
    }

    /**
     * Enums are saved by name, so reordering a list does not change what a saved player picked.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("FlameType", flameType);
        tag.m_128405_("ParticleTimer", particleTimer);
        tag.m_128359_("ShigureForm", shigureForm.name());
        tag.m_128359_("SistemaCaiMode", sistemaCaiMode.name());
        tag.m_128359_("LightningMove", lightningMove.name());
        return tag;
    }

    /**
     * A key missing from the tag leaves its value as it is.
     */
    public void load(CompoundTag tag) {
        if (tag.m_128441_("FlameType")) flameType = tag.m_128461_("FlameType");
        if (tag.m_128441_("ParticleTimer")) particleTimer = tag.m_128451_("ParticleTimer");
        if (tag.m_128441_("ShigureForm")) shigureForm = ShigureForm.valueOf(tag.m_128461_("ShigureForm"));
        if (tag.m_128441_("SistemaCaiMode")) sistemaCaiMode = SistemaCaiMode.valueOf(tag.m_128461_("SistemaCaiMode"));
        if (tag.m_128441_("LightningMove")) lightningMove = LightningMove.valueOf(tag.m_128461_("LightningMove"));
    }
}
