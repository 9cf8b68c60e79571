/*
 * Checks that the model location vongolafamily:cloud_tonfa_icon with the inventory variant is
 * among the models Launcher collects in ADDITIONAL_MODELS.
 */
package com.example.vongolafamily.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

import standin.Launcher;

class CloudTonfaIconModelTest {

    @Test
    void theIconCloudTonfaGeoRendererDrawsIsRegistered() {
        // The returned player is unused, so the call is made only for its effect, before
        // ADDITIONAL_MODELS is read.
        Game.player();
        ModelResourceLocation icon = new ModelResourceLocation(
                ResourceLocation.m_214293_("vongolafamily", "cloud_tonfa_icon"), "inventory");
        // The whole set is the failure message, so a miss shows which models were collected
        // instead.
        assertTrue(Launcher.ADDITIONAL_MODELS.contains(icon), Launcher.ADDITIONAL_MODELS.toString());
    }
}
