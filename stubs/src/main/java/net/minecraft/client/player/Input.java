// Stand-in for net.minecraft.client.player.Input: only what the mod uses.
package net.minecraft.client.player;

public class Input {
   public float f_108566_;
   public float f_108567_;
}
