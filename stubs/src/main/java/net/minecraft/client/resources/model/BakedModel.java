// Stand-in for net.minecraft.client.resources.model.BakedModel: only what the mod uses.
package net.minecraft.client.resources.model;

public interface BakedModel {
}
