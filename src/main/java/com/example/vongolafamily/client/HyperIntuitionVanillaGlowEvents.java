/*
 * Turns an entity flag on for each entity id listed by HyperIntuitionClientState during world
 * rendering, then puts the flag back. At AFTER_SKY it records each entity's value from m_142038_
 * and passes true to m_146915_. At AFTER_PARTICLES it writes the recorded values back.
 * ORIGINAL_GLOW_STATE carries the values between the two stages and is emptied by each restore.
 */
package com.example.vongolafamily.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", value = Dist.CLIENT)
public final class HyperIntuitionVanillaGlowEvents {
    /**
     * Maps an entity id to its value from before it was overwritten; because it is keyed by id,
     * each entity is recorded only once per frame.
     */
    private static final Map<Integer, Boolean> ORIGINAL_GLOW_STATE = new HashMap<>();

    private HyperIntuitionVanillaGlowEvents() {
    }

    @SubscribeEvent
    public static void onRenderStage(RenderLevelStageEvent event) {
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY) {
            applySensedGlow();
        } else if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            restoreGlow();
        }
    }

    private static void applySensedGlow() {
        Minecraft minecraft = Minecraft.m_91087_();
        // With no f_91073_, there are no entities to look up, so saved values are dropped instead
        // of being restored.
        if (minecraft.f_91073_ == null) {
            ORIGINAL_GLOW_STATE.clear();
            return;
        }

        // Undoes anything left over from a frame whose AFTER_PARTICLES stage did not run, so the
        // values recorded below are the entity's own and not the true set in the last frame.
        restoreGlow();

        for (Integer entityId : HyperIntuitionClientState.getDetectedEntities().keySet()) {
            Entity entity = minecraft.f_91073_.m_6815_(entityId);
            // Ids that no longer resolve to an entity are not recorded, so restore never touches
            // them.
            if (entity == null) {
                continue;
            }

            ORIGINAL_GLOW_STATE.put(entityId, entity.m_142038_());
            entity.m_146915_(true);
        }
    }

    private static void restoreGlow() {
        if (ORIGINAL_GLOW_STATE.isEmpty()) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            ORIGINAL_GLOW_STATE.clear();
            return;
        }

        for (Map.Entry<Integer, Boolean> entry : ORIGINAL_GLOW_STATE.entrySet()) {
            Entity entity = minecraft.f_91073_.m_6815_(entry.getKey());
            if (entity == null) {
                continue;
            }

            entity.m_146915_(entry.getValue());
        }

        // Emptied after writing back, so a second restore in the same frame returns at once.
        ORIGINAL_GLOW_STATE.clear();
    }
}
