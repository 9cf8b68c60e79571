// Stand-in for net.minecraft.world.inventory.MenuType: only what the mod uses.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
}
