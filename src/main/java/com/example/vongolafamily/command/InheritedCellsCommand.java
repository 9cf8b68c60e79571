/*
 * Registers the operator command inheritedcells, which sets or adds to a player's Inherited Sun
 * Cells percentage kept by InheritedSunCells, for the sender or a named player. Forge calls
 * register through the event-bus annotation. All four branches go through change, which computes
 * the new value, clamps it to 0..100, stores it, reads it back and reports it to one decimal
 * place.
 */
package com.example.vongolafamily.command;

import com.example.vongolafamily.ability.inherited.sun.InheritedSunCells;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InheritedCellsCommand {
    private InheritedCellsCommand() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // The requirement sits on the root literal, so both set and add need source.m_6761_(2).
        // set limits its argument to 0..100, while add takes any double, including negative values
        // that lower the percentage.
        event.getDispatcher().register(
                Commands.m_82127_("inheritedcells")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("percent", DoubleArgumentType.doubleArg(0.0D, 100.0D))
                                        .executes(ctx -> change(
                                                ctx.getSource(),
                                                ctx.getSource().m_81375_(),
                                                DoubleArgumentType.getDouble(ctx, "percent"),
                                                true
                                        ))
                                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                .executes(ctx -> change(
                                                        ctx.getSource(),
                                                        EntityArgument.m_91474_(ctx, "player"),
                                                        DoubleArgumentType.getDouble(ctx, "percent"),
                                                        true
                                                ))
                                        )
                                )
                        )
                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("percent", DoubleArgumentType.doubleArg())
                                        .executes(ctx -> change(
                                                ctx.getSource(),
                                                ctx.getSource().m_81375_(),
                                                DoubleArgumentType.getDouble(ctx, "percent"),
                                                false
                                        ))
                                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                .executes(ctx -> change(
                                                        ctx.getSource(),
                                                        EntityArgument.m_91474_(ctx, "player"),
                                                        DoubleArgumentType.getDouble(ctx, "percent"),
                                                        false
                                                ))
                                        )
                                )
                        )
        );
    }

    /**
     * In add mode the percent is added to the current value as a double, then clamped to 0..100
     * before narrowing to float. For example, 95.0 plus 12.5 gives 107.5 and stores 100.0, while
     * 20.0 plus -30 gives -10 and stores 0.0.
     */
    private static int change(CommandSourceStack source, ServerPlayer player, double percent, boolean set) {
        double result = set ? percent : InheritedSunCells.get(player) + percent;
        InheritedSunCells.set(player, (float) Math.max(0.0D, Math.min(100.0D, result)));

        // Reads the stored value back, so the report matches what InheritedSunCells holds after
        // the write.
        float actual = InheritedSunCells.get(player);
        // Formatting with Locale.ROOT keeps the decimal point as a dot whatever the server locale,
        // and %.1f prints one decimal place, so 42.5 shows as 42.5%.
        source.m_81354_(
                Component.m_237113_("Inherited Sun Cells for " + player.m_36316_().getName() + ": " + String.format(Locale.ROOT, "%.1f", actual) + "%"),
                true
        );
        // The command result truncates toward zero: 42.9 returns 42, and any value below 1.0
        // returns 0.
        return (int) actual;
    }
}
