/*
 * Registers the operator command tempestacore with the get, set, reset and testcyclone
 * subcommands. get, set and reset act on the sender, or on an optional target, and reset is simply
 * set with a charge of 0. Every read and write goes through findCore. getCharge and setCharge
 * report an error and return 0 when no core is found. testcyclone spawns a Storm inheritance
 * cyclone at the sender's position.
 */
package com.example.vongolafamily.command;

import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.inherited.storm.StormInheritanceCycloneEntity;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.item.custom.TempestaCoreItem;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class TempestaCoreCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("tempestacore")
                .requires(source -> source.m_6761_(2))

                .then(Commands.m_82127_("get")
                        .executes(ctx -> getCharge(ctx.getSource(), ctx.getSource().m_81375_()))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(ctx -> getCharge(ctx.getSource(), EntityArgument.m_91474_(ctx, "target")))
                        )
                )

                .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("charge", IntegerArgumentType.integer(0, 50))
                                .executes(ctx -> setCharge(ctx.getSource(),
                                        ctx.getSource().m_81375_(),
                                        IntegerArgumentType.getInteger(ctx, "charge")))
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .executes(ctx -> setCharge(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "target"),
                                                IntegerArgumentType.getInteger(ctx, "charge")))
                                )
                        )
                )

                .then(Commands.m_82127_("reset")
                        .executes(ctx -> setCharge(ctx.getSource(),
                                ctx.getSource().m_81375_(), 0))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(ctx -> setCharge(ctx.getSource(),
                                        EntityArgument.m_91474_(ctx, "target"), 0))
                        )
                )
                .then(Commands.m_82127_("testcyclone")
                        .executes(ctx -> spawnTestCyclone(ctx.getSource()))
                )
        );
    }

    /**
     * Spawns the cyclone at the sender's x, y and z with zero yaw and pitch. It stops early with
     * an error if m_20615_ returns null. The success message is passed false, unlike the set and
     * reset messages, which pass true.
     */
    private static int spawnTestCyclone(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ServerLevel level = player.m_9236_();
        
        StormInheritanceCycloneEntity cyclone = 
            ModEntities.STORM_INHERITANCE_CYCLONE.get().m_20615_(level);
            
        if (cyclone == null) {
            source.m_81352_(Component.m_237113_("Failed to create the Storm inheritance cyclone."));
            return 0;
        }
        
        cyclone.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), 0.0f, 0.0f);
        level.m_7967_(cyclone);
        
        source.m_81354_(Component.m_237113_("Storm inheritance cyclone spawned.").m_130940_(ChatFormatting.RED), false);
        return 1;
    }

    /**
     * Returns the charge itself as the command result, so a core at charge 0 gives the same result
     * value, 0, as a missing core. For example, a charge of 50 is shown as "50 / 50" in red, and a
     * charge of 37 is shown as "37 / 50" in gray.
     */
    private static int getCharge(CommandSourceStack source, ServerPlayer target) {
        ItemStack core = findCore(target);

        if (core.m_41619_()) {
            source.m_81352_(Component.m_237113_(
                    target.m_36316_().getName() + " does not have a Tempesta Core."));
            return 0;
        }

        int charge = TempestaCoreItem.getCharge(core);
        source.m_81354_(Component.m_237113_(target.m_36316_().getName()
                        + "'s Tempesta Core: ").m_130940_(ChatFormatting.DARK_RED)
                .m_7220_(Component.m_237113_(charge + " / 50")
                        .m_130940_(charge >= 50
                                ? ChatFormatting.RED
                                : ChatFormatting.GRAY)), false);
        return charge;
    }

    /**
     * Picks one of three messages from value. For example, 50 gives "fully charged", 0 gives "has
     * been reset", and 20 gives "has been set to 20 / 50". The target gets its own copy only when
     * the sender is not that player object. The method returns 1 on every successful set, whatever
     * the value.
     */
    private static int setCharge(CommandSourceStack source, ServerPlayer target, int value) {
        ItemStack core = findCore(target);

        if (core.m_41619_()) {
            source.m_81352_(Component.m_237113_(
                    target.m_36316_().getName() + " does not have a Tempesta Core."));
            return 0;
        }

        TempestaCoreItem.setCharge(core, value);

        String targetName = target.m_36316_().getName();
        // Since the registered paths cap value at 50, this branch only fires for exactly 50.
        if (value >= 50) {
            source.m_81354_(Component.m_237113_(targetName + "'s Tempesta Core is now fully charged.")
                    .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);
            if (source.m_81373_() != target)
                target.m_5661_(Component.m_237113_("Your Tempesta Core is now fully charged.")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), false);
        } else if (value == 0) {
            source.m_81354_(Component.m_237113_(targetName + "'s Tempesta Core has been reset.")
                    .m_130940_(ChatFormatting.DARK_RED), true);
            if (source.m_81373_() != target)
                target.m_5661_(Component.m_237113_("Your Tempesta Core has been reset.")
                        .m_130940_(ChatFormatting.DARK_RED), false);
        } else {
            source.m_81354_(Component.m_237113_(targetName + "'s Tempesta Core has been set to " + value + " / 50.")
                    .m_130940_(ChatFormatting.DARK_RED), true);
            if (source.m_81373_() != target)
                target.m_5661_(Component.m_237113_("Your Tempesta Core has been set to " + value + " / 50.")
                        .m_130940_(ChatFormatting.DARK_RED), false);
        }

        return 1;
    }

    /**
     * Scans f_35974_ first and then f_35976_, and returns the first matching stack found. That is
     * the inventory's own stack object, so TempestaCoreItem.setCharge is applied to that stack. If
     * the player carries two cores, only the first one in this order is read or changed.
     */
    private static ItemStack findCore(ServerPlayer player) {
        for (ItemStack stack : player.m_150109_().f_35974_)
            if (stack.m_150930_(ModItems.TEMPESTA_CORE.get())) return stack;
        for (ItemStack stack : player.m_150109_().f_35976_)
            if (stack.m_150930_(ModItems.TEMPESTA_CORE.get())) return stack;
        // Callers detect this no-core result by calling m_41619_ on the returned stack.
        return ItemStack.f_41583_;
    }
}
