// Stand-in for net.minecraft.world.entity.npc.VillagerData: a villager's biome type, profession and level.
package net.minecraft.world.entity.npc;

public record VillagerData(String type, String profession, int level) {
}
