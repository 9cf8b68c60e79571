/*
 * Item class for the Vongola boxes that keeps an open flag and an owner binding in stack NBT.
 * isOpen and setOpen read and write the open flag. registerProperties exposes that flag on the
 * seven box items listed in ModItems as the vongolafamily:vongola_open property, 1.0 when open and
 * 0.0 otherwise. The tooltip reads the owner UUID and the stored name, and colours the owner line
 * through boxColor according to which box the stack is.
 */
package com.example.vongolafamily.item.custom;

import com.example.vongolafamily.item.ModItems;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class SkyVongolaBoxItem extends Item {
    /**
     * Boolean read by isOpen; a stack with no tag counts as closed.
     */
    public static final String NBT_OPEN = "VongolaOpen";

    // Ownership / binding
    public static final String NBT_BOND_OWNER = "VongolaBondOwner"; // owner UUID
    /**
     * Display name only; when it is blank, the tooltip falls back to the UUID text.
     */
    public static final String NBT_OWNER_NAME = "VongolaBondOwnerName"; // owner name shown in tooltip


    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        // Computed up front but used only by the claimed branch; the unclaimed line always uses
        // grey.
        int col = boxColor(stack);

        CompoundTag tag = stack.m_41783_();
        // A missing tag and a tag without the owner UUID both display as Unclaimed.
        if (tag != null && tag.m_128403_(NBT_BOND_OWNER)) {
            String name = tag.m_128461_(NBT_OWNER_NAME);
            if (name.isEmpty()) {
                UUID id = tag.m_128342_(NBT_BOND_OWNER);
                name = id.toString();
            }
            tooltip.add(Component.m_237113_("Owner: " + name)
                    .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(col))));
        } else {
            tooltip.add(Component.m_237113_("Owner: Unclaimed")
                    .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0xAAAAAA))));
        }
    }

    /**
     * Checks the stack against each box variant in turn and returns its RGB colour; any other item
     * gets the same grey, 0xAAAAAA, used for unclaimed boxes.
     */
    private static int boxColor(ItemStack stack) {
        if (stack.m_150930_(ModItems.SKY_VONGOLA_BOX.get())) return 0xFFAA33;       // sky: warm gold/orange
        if (stack.m_150930_(ModItems.STORM_VONGOLA_BOX.get())) return 0xE34B4B;     // storm: red
        if (stack.m_150930_(ModItems.RAIN_VONGOLA_BOX.get())) return 0x4DABFF;      // rain: blue
        if (stack.m_150930_(ModItems.SUN_VONGOLA_BOX.get())) return 0xFFD94D;       // sun: yellow
        if (stack.m_150930_(ModItems.LIGHTNING_VONGOLA_BOX.get())) return 0xA8E86C; // lightning: green
        if (stack.m_150930_(ModItems.CLOUD_VONGOLA_BOX.get())) return 0xB78AFF;     // cloud: purple
        if (stack.m_150930_(ModItems.MIST_VONGOLA_BOX.get())) return 0xFF70D7;      // mist: pink
        return 0xAAAAAA;
    }

    public SkyVongolaBoxItem(Properties props) {
        super(props);
    }

    /**
     * Registers one identical open property on each of the seven boxes through the client-side
     * ItemProperties registry.
     */
    public static void registerProperties() {
        // Shared property for ALL vongola box items
        registerBoxProperty(ModItems.SKY_VONGOLA_BOX.get());
        registerBoxProperty(ModItems.STORM_VONGOLA_BOX.get());
        registerBoxProperty(ModItems.RAIN_VONGOLA_BOX.get());
        registerBoxProperty(ModItems.SUN_VONGOLA_BOX.get());
        registerBoxProperty(ModItems.LIGHTNING_VONGOLA_BOX.get());
        registerBoxProperty(ModItems.CLOUD_VONGOLA_BOX.get());
        registerBoxProperty(ModItems.MIST_VONGOLA_BOX.get());
    }

    private static void registerBoxProperty(Item box) {
        // The property function ignores level, entity and seed and depends only on the stack's
        // open flag, so setOpen alone changes the value it reports.
        ItemProperties.register(
                box,
                ResourceLocation.m_214293_("vongolafamily", "vongola_open"),
                (stack, world, entity, seed) -> isOpen(stack) ? 1.0F : 0.0F
        );
    }

    public static boolean isOpen(ItemStack stack) {
        // Returns false when the stack has no tag.
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(NBT_OPEN);
    }

    public static void setOpen(ItemStack stack, boolean open) {
        // Writes the flag straight into the stack's tag, where the vongola_open property picks it
        // up.
        CompoundTag tag = stack.m_41784_();
        tag.m_128379_(NBT_OPEN, open);
    }

}
