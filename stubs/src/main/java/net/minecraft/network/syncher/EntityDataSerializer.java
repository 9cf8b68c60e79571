// Stand-in for net.minecraft.network.syncher.EntityDataSerializer: only what the mod uses.
package net.minecraft.network.syncher;

// Values live in one process here, so a serializer only names the type of an entry.
public interface EntityDataSerializer<T> {
}
