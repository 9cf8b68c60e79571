/*
 * Server handler for the inherited Sky secondary action, which does one of two things depending on
 * whether the sender is on the ground. Several gates must pass first: an active flame freeze (an
 * expired one is cleared here), Sky ability use, Hyper Dying Will, and Zero Point recovery. On the
 * ground it spends 150 flames to launch the player upward and marks a Zero Point as pending. In
 * the air, with no Zero Point pending, it starts the X-Burner Ultimo charge through
 * UltimoChargeHandler, provided the cooldown is over, at least 500 flames remain and no charge is
 * already running.
 */
package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.ability.inherited.InheritedFlameHandler;
import com.example.vongolafamily.ability.inherited.sky.HyperDyingWillHandler;
import com.example.vongolafamily.ability.inherited.sky.InheritedSkyAbilityHelper;
import com.example.vongolafamily.ability.inherited.sky.UltimoChargeHandler;
import com.example.vongolafamily.ability.inherited.sky.ZeroPointRecoveryHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class InheritedSkySecondaryPacket {

    public static void encode(InheritedSkySecondaryPacket message, FriendlyByteBuf buffer) {
    }

    public static InheritedSkySecondaryPacket decode(FriendlyByteBuf buffer) {
        return new InheritedSkySecondaryPacket();
    }

    public static void handle(InheritedSkySecondaryPacket message,
                              Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            if (player.getPersistentData().m_128471_("vongolafamily_flame_frozen")) {
                long frozenUntil = player.getPersistentData().m_128454_("vongolafamily_flame_frozen_end");
                if (player.f_19853_.m_46467_() <= frozenUntil) {
                    player.m_5661_(Component.m_237113_("Your flames are frozen!"), true);
                    return;
                }
                // Once the freeze has expired, both tags are removed so later presses skip this
                // check entirely.
                player.getPersistentData().m_128379_("vongolafamily_flame_frozen", false);
                player.getPersistentData().m_128473_("vongolafamily_flame_frozen_end");
            }

            if (!InheritedSkyAbilityHelper.canUse(player)) {
                return;
            }
            if (!HyperDyingWillHandler.isActive(player)) {
                return;
            }
            if (ZeroPointRecoveryHandler.isRecovering(player)) {
                ZeroPointRecoveryHandler.showRecoveryMessage(player);
                return;
            }

            // Grounded branch: the upward launch needs the 150 flames to be spent first; if
            // consume fails, nothing moves.
            if (player.m_20096_()) {
                if (!InheritedFlameHandler.consume(player, 150)) {
                    return;
                }

                // Keeps horizontal motion and replaces vertical speed with 0.85; marking the
                // player hurt makes the server send the new velocity to the client, which
                // otherwise would not see the push.
                player.m_20334_(player.m_20184_().f_82479_, 0.85, player.m_20184_().f_82481_);
                player.f_19864_ = true;
                // Pending is set and airborne reset, so the in-air branch below refuses to start
                // Ultimo until some other code clears the pending flag.
                player.getPersistentData().m_128379_("vongolafamily_zero_point_pending", true);
                player.getPersistentData().m_128379_("vongolafamily_zero_point_airborne", false);
                return;
            }

            if (player.getPersistentData().m_128471_("vongolafamily_zero_point_pending")) {
                return;
            }

            if (UltimoChargeHandler.isCooldownActive(player)) {
                long remainingTicks = player.getPersistentData().m_128454_("vongolafamily_ultimo_cooldown_end")
                        - player.f_19853_.m_46467_();
                // Rounds the remaining ticks up to whole seconds and never shows a negative
                // number: 21 ticks gives (21+19)/20 = 2, 20 ticks gives 1, and 0 ticks gives 0.
                long remainingSeconds = Math.max(0L, (remainingTicks + 19L) / 20L);
                player.m_5661_(Component.m_237113_(
                        "X-Burner Ultimo is on cooldown for " + remainingSeconds + " more seconds."), true);
                return;
            }

            // This check only reads the flame count against 500; nothing is spent here, and the
            // charge is started below without deducting anything in this method.
            if (InheritedFlameHandler.getFlames(player) < 500) {
                player.m_5661_(Component.m_237113_(
                        "Not enough HWF for X-Burner Ultimo!"), true);
                return;
            }

            if (UltimoChargeHandler.isCharging(player)) {
                return;
            }

            UltimoChargeHandler.startCharging(player);
        });
        context.setPacketHandled(true);
    }
}
