package com.example.vongolafamily.rings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/**
 * The ring stacks a player holds, kept by PlayerRingsProvider. save and load must read back what
 * they write: a "Rings" list of item stack tags, in order.
 */
public class PlayerRings {

    private final List<ItemStack> rings = new ArrayList<>();

    public CompoundTag save() {
        ListTag list = new ListTag();
        for (ItemStack ring : rings) {
            list.add(ring.m_41739_(new CompoundTag()));
        }
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Rings", list);
        return tag;
    }

    /**
     * Replaces the held rings with the saved ones.
     */
    public void load(CompoundTag tag) {
        rings.clear();
        ListTag list = tag.m_128437_("Rings", 10); // 10 = CompoundTag type
        for (int i = 0; i < list.size(); i++) {
            rings.add(ItemStack.m_41712_(list.m_128728_(i)));
        }
    }
}
