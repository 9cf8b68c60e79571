package com.example.vongolafamily.client.render;

import net.minecraft.world.phys.Vec3;

/** Client-side state of a beam that is shown for a limited number of ticks. */
public final class UltimoBeamRenderState {

    /**
     * All state is static, so only one beam exists at a time, and each showBeam call replaces the
     * previous one.
     */
    private static Vec3 start = Vec3.f_82478_;
    private static Vec3 end = Vec3.f_82478_;
    private static int remainingTicks = 0;

    private UltimoBeamRenderState() {}

    /**
     * A duration of zero or less leaves the beam inactive right away.
     */
    public static void showBeam(Vec3 beamStart, Vec3 beamEnd, int durationTicks) {
        start = beamStart;
        end = beamEnd;
        remainingTicks = durationTicks;
    }

    public static boolean isActive() {
        return remainingTicks > 0;
    }

    public static Vec3 getStart() {
        return start;
    }

    public static Vec3 getEnd() {
        return end;
    }

    /** Counts down the remaining beam ticks. */
    public static void tick() {
        // The count stops at zero and never goes negative.
        if (remainingTicks > 0) remainingTicks--;
    }

    public static void clear() {
        remainingTicks = 0;
        start = Vec3.f_82478_;
        end = Vec3.f_82478_;
    }
}
