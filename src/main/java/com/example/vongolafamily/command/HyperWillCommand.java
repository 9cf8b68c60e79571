/*
 * Registers three brigadier branches over two integer keys in the player's persistent data. get
 * reports level and XP against the need for the next level. setlevel and setxp both go through
 * set, which writes one key, mirrors and syncs through sync, and echoes the new state. Values
 * below 0 are refused by the argument parser before any code here runs.
 */
package com.example.vongolafamily.command;

import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.SyncHyperWillDataS2CPacket;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * /hyperwill get [player], /hyperwill setlevel <level> [player] and /hyperwill setxp <xp>
 * [player], permission level 2. Reads and writes the same persistent keys as PlayerEvents.
 */
public class HyperWillCommand {

    /**
     * Missing keys read back as 0, so a player who never gained Hyper Will shows Level 0 and XP
     * 0/100.
     */
    private static final String HW_LEVEL = "vongolafamily_hyper_level";
    private static final String HW_XP = "vongolafamily_hyper_xp";

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The bare branches act on the source's player and fail for a non-player source; the
        // target branches take any player.
        dispatcher.register(Commands.m_82127_("hyperwill")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("get")
                        .executes(context -> get(context.getSource(), context.getSource().m_81375_()))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(context -> get(context.getSource(), EntityArgument.m_91474_(context, "target")))))
                .then(Commands.m_82127_("setlevel")
                        .then(Commands.m_82129_("level", IntegerArgumentType.integer(0))
                                .executes(context -> set(context.getSource(), context.getSource().m_81375_(),
                                        HW_LEVEL, IntegerArgumentType.getInteger(context, "level")))
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .executes(context -> set(context.getSource(), EntityArgument.m_91474_(context, "target"),
                                                HW_LEVEL, IntegerArgumentType.getInteger(context, "level"))))))
                .then(Commands.m_82127_("setxp")
                        .then(Commands.m_82129_("xp", IntegerArgumentType.integer(0))
                                .executes(context -> set(context.getSource(), context.getSource().m_81375_(),
                                        HW_XP, IntegerArgumentType.getInteger(context, "xp")))
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .executes(context -> set(context.getSource(), EntityArgument.m_91474_(context, "target"),
                                                HW_XP, IntegerArgumentType.getInteger(context, "xp"))))))
        );
    }

    /**
     * The same curve as PlayerEvents: level 0 needs 100, each level 50 more.
     */
    private static int xpNeededForNextLevel(int level) {
        // For example, level 0 needs 100 and level 3 needs 100 + 150 = 250.
        return 100 + (level * 50);
    }

    /**
     * The result is the level.
     */
    private static int get(CommandSourceStack source, ServerPlayer target) {
        int level = target.getPersistentData().m_128451_(HW_LEVEL);
        int xp = target.getPersistentData().m_128451_(HW_XP);
        source.m_81354_(Component.m_237113_(
                target.m_7755_().getString() + "'s Hyper Will: Level " + level + " | XP: " + xp + "/" + xpNeededForNextLevel(level)
        ), false);
        // The command result is the level, so a player at level 0 yields 0 even though the query
        // worked.
        return level;
    }

    /**
     * Writes the one value as given, with no level-up from surplus XP, then syncs. The result is
     * the value written.
     */
    private static int set(CommandSourceStack source, ServerPlayer target, String key, int value) {
        // Written before sync so the mirror and the packet use the new value; XP set past the need
        // (300 at level 0 against 100) stays over it, since nothing here levels up.
        target.getPersistentData().m_128405_(key, value);
        sync(target);

        // Both keys are read back after the write, so the reply also shows the one that was not
        // changed.
        int level = target.getPersistentData().m_128451_(HW_LEVEL);
        int xp = target.getPersistentData().m_128451_(HW_XP);
        source.m_81354_(Component.m_237113_(
                "Set " + target.m_7755_().getString() + "'s Hyper Will to Level " + level + " | XP: " + xp + "/" + xpNeededForNextLevel(level)
        ), true);
        // The result is the value written, which is 0 when the value was set to 0.
        return value;
    }

    /**
     * As PlayerEvents does after a change: mirror the level into vongolafamily_hyper_will_level,
     * then send level, XP and need.
     */
    private static void sync(ServerPlayer sp) {
        int level = sp.getPersistentData().m_128451_(HW_LEVEL);
        int xp = sp.getPersistentData().m_128451_(HW_XP);

        // The level is copied under a third key on each sync, so code reading that key sees the
        // same value as HW_LEVEL.
        sp.getPersistentData().m_128405_("vongolafamily_hyper_will_level", level);

        // The need is computed here and sent with level and XP, so the client gets it ready-made.
        ModMessages.sendToPlayer(new SyncHyperWillDataS2CPacket(level, xp, xpNeededForNextLevel(level)), sp);
    }
}
