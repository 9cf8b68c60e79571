// Stand-in for net.minecraft.sounds.SoundSource: only what the mod uses.
package net.minecraft.sounds;

public enum SoundSource {
   MASTER,
   WEATHER,
   HOSTILE,
   NEUTRAL,
   PLAYERS
}
