/*
 * Registers a brigadier tree whose get and set branches each run on the caller or on a named
 * player. getFlame reads the flame capability and reports the type. setFlame maps the typed word
 * to a FlameType name, writes it to the capability and sends a sync packet to that player, so
 * their client matches the server. Both return 0 on failure, so a command block can see the
 * outcome.
 */
package com.example.vongolafamily.command;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.capability.IFlame;
import com.example.vongolafamily.family.common.FlameType;
import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.SyncFlameDataS2CPacket;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * /flame get [player] and /flame set <flame> [player], permission level 2. Not an event
 * subscriber: VongolaFamily calls register.
 */
public class FlameCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The bare branches use the source's player, which fails as a command error when the
        // source is not a player, such as the console; the target branches avoid that.
        dispatcher.register(Commands.m_82127_("flame")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("get")
                        .executes(context -> getFlame(context.getSource(), context.getSource().m_81375_()))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(context -> getFlame(context.getSource(), EntityArgument.m_91474_(context, "target")))))
                .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("flame", StringArgumentType.word())
                                .suggests((context, builder) -> {
                                    // These are only hints: word() accepts any single word, and
                                    // setFlame does the checking.
                                    builder.suggest("sky");
                                    builder.suggest("storm");
                                    builder.suggest("rain");
                                    builder.suggest("sun");
                                    builder.suggest("lightning");
                                    builder.suggest("cloud");
                                    builder.suggest("mist");
                                    builder.suggest("none");
                                    return builder.buildFuture();
                                })
                                .executes(context -> setFlame(context.getSource(), context.getSource().m_81375_(),
                                        StringArgumentType.getString(context, "flame")))
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .executes(context -> setFlame(context.getSource(), EntityArgument.m_91474_(context, "target"),
                                                StringArgumentType.getString(context, "flame"))))))
        );
    }

    /**
     * Returns 1 when the player has an awakened flame, 0 when not.
     */
    private static int getFlame(CommandSourceStack source, ServerPlayer target) {
        // A player without the capability gets an error and result 0 instead of the code going on
        // with null.
        IFlame flame = target.getCapability(FlameCapability.FLAME_CAPABILITY).orElse(null);
        if (flame == null) {
            source.m_81352_(Component.m_237113_(target.m_7755_().getString() + " has no flame data."));
            return 0;
        }

        String type = flame.getFlameType();
        // Null and an empty string both count as not awakened, which matches setFlame storing ""
        // for none.
        boolean awakened = type != null && !type.isEmpty();
        // false keeps this reply from being broadcast to other operators.
        source.m_81354_(Component.m_237113_(target.m_7755_().getString() + "'s Flame: " + (awakened ? type : "None")), false);
        return awakened ? 1 : 0;
    }

    /**
     * Stores the flame by its proper name ("lightning" as "Lightning"); "none" clears it. Any
     * other word is refused and nothing changes.
     */
    private static int setFlame(CommandSourceStack source, ServerPlayer target, String flameInput) {
        String flameName;
        // Locale.ROOT keeps the lowercasing the same under any system locale, so "NONE" or "None"
        // also clear the flame.
        if ("none".equals(flameInput.toLowerCase(Locale.ROOT))) {
            flameName = "";
        } else {
            FlameType type = FlameType.fromString(flameInput);
            // An unrecognised word comes back as NONE; "none" itself never gets here because of
            // the check above.
            if (type == FlameType.NONE) {
                source.m_81352_(Component.m_237113_("Unknown Flame type '" + flameInput + "'. Valid types: sky, storm, rain, sun, lightning, cloud, mist, none."));
                return 0;
            }
            flameName = type.getName();
        }

        // Looked up only after the word is validated, so a bad word reports the type error first.
        IFlame flame = target.getCapability(FlameCapability.FLAME_CAPABILITY).orElse(null);
        if (flame == null) {
            source.m_81352_(Component.m_237113_(target.m_7755_().getString() + " has no flame data."));
            return 0;
        }

        flame.setFlameType(flameName);
        // The packet carries the value read back from the capability along with the unchanged
        // particle timer.
        ModMessages.sendToPlayer(new SyncFlameDataS2CPacket(flame.getFlameType(), flame.getParticleTimer()), target);

        // true also sends the change to other operators and the server log.
        source.m_81354_(Component.m_237113_(
                "Set " + target.m_7755_().getString() + "'s Flame to " + (flameName.isEmpty() ? "None" : flameName) + "."
        ), true);
        return 1;
    }
}
