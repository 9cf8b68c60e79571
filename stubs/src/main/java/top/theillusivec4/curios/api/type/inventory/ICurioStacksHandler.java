// Stand-in for top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler: only what the mod uses.
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
   IDynamicStackHandler getStacks();
}
