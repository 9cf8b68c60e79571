package com.example.vongolafamily.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Hides the Vongola half rings in the chests of ancient structures. Each entry of the data file
 * names a chest loot table, the half ring it may hold and the chance of one being there; the
 * guidebook's half-ring page lists the same places and chances.
 */
public class AddRingHalvesModifier extends LootModifier {

    public record Entry(ResourceLocation lootTable, Item item, float chance) {
        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                ResourceLocation.f_135803_.fieldOf("loot_table").forGetter(Entry::lootTable),
                ForgeRegistries.ITEMS.getCodec().fieldOf("item").forGetter(Entry::item),
                Codec.FLOAT.fieldOf("chance").forGetter(Entry::chance)
        ).apply(instance, Entry::new));
    }

    public static final Codec<AddRingHalvesModifier> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance)
            .and(Entry.CODEC.listOf().fieldOf("entries").forGetter(modifier -> modifier.entries))
            .apply(instance, AddRingHalvesModifier::new));

    private final List<Entry> entries;

    public AddRingHalvesModifier(LootItemCondition[] conditions, List<Entry> entries) {
        super(conditions);
        this.entries = entries;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        ResourceLocation table = context.getQueriedLootTableId();
        for (Entry entry : entries) {
            // One half per chest that rolls it; a second matching chest is needed for the pair.
            if (entry.lootTable().equals(table) && context.m_78952_().f_46441_.m_188501_() < entry.chance()) {
                generatedLoot.add(new ItemStack(entry.item()));
            }
        }
        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
