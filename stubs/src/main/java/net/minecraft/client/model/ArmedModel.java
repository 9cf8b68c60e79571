// Stand-in for net.minecraft.client.model.ArmedModel: only what the mod uses.
package net.minecraft.client.model;

public interface ArmedModel {
}
