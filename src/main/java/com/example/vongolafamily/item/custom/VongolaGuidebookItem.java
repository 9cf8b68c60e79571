package com.example.vongolafamily.item.custom;

import com.example.vongolafamily.client.screen.VongolaGuidebookScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * Right click opens the guidebook screen. The book is not used up and nothing happens on the
 * server.
 */
public class VongolaGuidebookItem extends Item {
    public VongolaGuidebookItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) {
            // DistExecutor keeps the client-only screen out of a dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientAccess::openGuidebook);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * Kept in its own class so the screen and Minecraft are only loaded when the client calls it.
     */
    private static final class ClientAccess {
        private static void openGuidebook() {
            Minecraft.m_91087_().m_91152_(new VongolaGuidebookScreen());
        }
    }
}
