/*
 * Checks that /vongola forceinheritance reports success only when a scene actually begins, using
 * the text Game.say returns.
 */
package com.example.vongolafamily.command;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;

import org.junit.jupiter.api.Test;

class ForceInheritanceCommandTest {

    @Test
    void reportsSuccessOnlyWhenTheSceneStarts() {
        String first = Game.say("/vongola forceinheritance sun");
        assertTrue(first.contains("Forced Sun inheritance scene for Dev."), first);

        // The Sun scene is still running, so beginSunInheritance refuses the second one.
        String second = Game.say("/vongola forceinheritance sun");
        assertFalse(second.contains("Forced"), second);
        // Rain is refused as well while the Sun scene is still running.
        String rain = Game.say("/vongola forceinheritance rain");
        assertFalse(rain.contains("Forced"), rain);
    }
}
