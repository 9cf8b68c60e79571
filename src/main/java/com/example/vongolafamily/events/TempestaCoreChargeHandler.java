/*
 * Adds one charge to the Tempesta Core each time a player whose flame type is Storm kills a
 * monster. The charged core is the first one found in the player's inventory, and a full core gets
 * no more charge. Reaching full charge plays a sound and shows a message, and every tenth point
 * shows progress.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.item.custom.TempestaCoreItem;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TempestaCoreChargeHandler {

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();

        if (!(victim instanceof Monster)) {
            return;
        }

        // Only kills credited to a server player count; monster deaths from other causes are
        // ignored.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) {
            return;
        }

        // A missing capability maps to false, and equalsIgnoreCase also returns false for a null
        // flame type.
        boolean isStormUser = player.getCapability(FlameCapability.FLAME_CAPABILITY)
                .map(flame -> "Storm".equalsIgnoreCase(flame.getFlameType()))
                .orElse(false);

        if (!isStormUser) {
            return;
        }

        ItemStack core = findTempestaCore(player);
        if (core.m_41619_()) {
            return;
        }

        if (TempestaCoreItem.isFullyCharged(core)) {
            return;
        }

        int oldCharge = TempestaCoreItem.getCharge(core);
        // When addCharge reports no change, no message or sound follows.
        boolean changed = TempestaCoreItem.addCharge(core, 1);

        if (!changed) {
            return;
        }

        int newCharge = TempestaCoreItem.getCharge(core);

        // At 50 the full-charge message and sound replace the progress message, so a kill that
        // moves the charge from 49 to 50 shows only the full message.
        if (newCharge >= 50) {
            player.f_19853_.m_6263_(
                    null,
                    player.m_20185_(),
                    player.m_20186_(),
                    player.m_20189_(),
                    SoundEvents.f_11736_,
                    SoundSource.PLAYERS,
                    0.8F,
                    0.75F
            );

            player.m_5661_(
                    Component.m_237113_("The Tempesta Core is fully charged.")
                            .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD),
                    true
            );
            return;
        }

        // Shows progress on every tenth point, for example 30 / 50 after a kill that moves the
        // charge from 29 to 30.
        if (newCharge % 10 == 0) {
            player.m_5661_(
                    Component.m_237113_("Storm Resonance: ")
                            .m_130940_(ChatFormatting.DARK_RED)
                            .m_7220_(Component.m_237113_(newCharge + " / 50")
                                    .m_130940_(ChatFormatting.RED)),
                    true
            );
        }
    }

    /**
     * Checks the main item list, then f_35976_, and returns the first Tempesta Core stack or the
     * empty stack; if the player carries several cores, only the first one found is charged.
     */
    private static ItemStack findTempestaCore(ServerPlayer player) {
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(ModItems.TEMPESTA_CORE.get())) {
                return stack;
            }
        }

        for (ItemStack stack : player.m_150109_().f_35976_) {
            if (stack.m_150930_(ModItems.TEMPESTA_CORE.get())) {
                return stack;
            }
        }

        return ItemStack.f_41583_;
    }
}
