/*
 * Registers the commands vongola cloud add and vongola cloud set, which change a Cloud Unit count
 * held by CloudUnitManager for the sender or for a named player. Forge calls onRegisterCommands
 * through the event-bus annotation. All four executes branches go through apply, which writes the
 * count, reads it back and reports it out of 100.
 */
package com.example.vongolafamily.command;

import com.example.vongolafamily.ability.inherited.cloud.CloudUnitManager;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CloudUnitsCommand {
    private CloudUnitsCommand() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The cloud node carries its own source.m_6761_(2) requirement, so these subcommands stay
        // gated even when the vongola literal is shared with InheritanceCommand. add accepts any
        // amount from 0 up, while set is limited to 0..100 by its argument type. If the player
        // argument is left out, the command applies to the sender.
        event.getDispatcher().register(
                Commands.m_82127_("vongola")
                        .then(Commands.m_82127_("cloud")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82127_("add")
                                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                                                .executes(ctx -> apply(ctx.getSource(), ctx.getSource().m_81375_(),
                                                        IntegerArgumentType.getInteger(ctx, "amount"), false))
                                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                        .executes(ctx -> apply(ctx.getSource(), EntityArgument.m_91474_(ctx, "player"),
                                                                IntegerArgumentType.getInteger(ctx, "amount"), false)))))
                                .then(Commands.m_82127_("set")
                                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0, 100))
                                                .executes(ctx -> apply(ctx.getSource(), ctx.getSource().m_81375_(),
                                                        IntegerArgumentType.getInteger(ctx, "amount"), true))
                                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                        .executes(ctx -> apply(ctx.getSource(), EntityArgument.m_91474_(ctx, "player"),
                                                                IntegerArgumentType.getInteger(ctx, "amount"), true)))))));
    }

    /**
     * In add mode the sum is computed as a long before it is capped at 100, so large amounts
     * cannot wrap. For example, 90 plus 2147483647 gives 2147483737 and is capped to 100, where
     * int addition would have gone negative. No lower clamp is applied because both argument types
     * reject negative amounts.
     */
    private static int apply(CommandSourceStack source, ServerPlayer player, int amount, boolean set) {
        if (set) {
            CloudUnitManager.setUnits(player, amount);
        } else {
            int current = CloudUnitManager.getUnits(player);
            CloudUnitManager.setUnits(player, (int) Math.min(100L, (long) current + amount));
        }

        // Reads the count back instead of reusing the computed value, so the message and the
        // result show what CloudUnitManager actually stored.
        int total = CloudUnitManager.getUnits(player);
        source.m_81354_(Component.m_237113_("Cloud Units for " + player.m_36316_().getName() + ": " + total + "/100"), true);
        // The stored total is the command's result, for example 100 after a capped add.
        return total;
    }
}
