// Stand-in for net.minecraft.client.renderer.ItemInHandRenderer: only what the mod uses.
package net.minecraft.client.renderer;

public class ItemInHandRenderer {
}
