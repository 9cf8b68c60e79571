// Stand-in for net.minecraftforge.client.gui.overlay.ForgeGui: only what the mod uses.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.GuiComponent;

public class ForgeGui extends GuiComponent {
}
