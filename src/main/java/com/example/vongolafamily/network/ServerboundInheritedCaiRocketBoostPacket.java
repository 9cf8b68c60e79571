/*
 * Gives the sender an upward burst paid for with inherited C.A.I. fuel. Requests are dropped
 * unless the player passes the state checks and canUseInheritedCai, and the LAST_BOOST_TAG
 * timestamp enforces a gap between boosts. Only after consumeSelectedFuel succeeds does it record
 * the time, raise vertical velocity, notify the client and play particles and a sound.
 */
package com.example.vongolafamily.network;

import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.server.InheritedCaiFuelManager;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class ServerboundInheritedCaiRocketBoostPacket {
    private static final int FUEL_COST = 5;
    private static final String LAST_BOOST_TAG = "vongolafamily_cai_last_rocket_boost";

    public static void encode(ServerboundInheritedCaiRocketBoostPacket packet, FriendlyByteBuf buffer) {
    }

    public static ServerboundInheritedCaiRocketBoostPacket decode(FriendlyByteBuf buffer) {
        return new ServerboundInheritedCaiRocketBoostPacket();
    }

    public static void handle(ServerboundInheritedCaiRocketBoostPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Any of these guards ends the request silently, with no fuel spent and no timestamp
            // written.
            if (player == null || !player.m_6084_() || player.m_20096_() || player.m_20159_() || player.m_150110_().f_35935_) {
                return;
            }
            if (!InheritedCaiFuelManager.canUseInheritedCai(player)) {
                return;
            }

            long now = player.f_19853_.m_46467_();
            long previous = player.getPersistentData().m_128454_(LAST_BOOST_TAG);
            // The gap is measured in m_46467_ units: with a previous value of 100, a request at
            // 103 (difference 3) is rejected and one at 105 passes. The tag-presence test means a
            // first boost is never compared against a missing value.
            if (player.getPersistentData().m_128441_(LAST_BOOST_TAG) && now - previous < 5L) {
                return;
            }

            if (!InheritedCaiFuelManager.consumeSelectedFuel(player, FUEL_COST)) {
                return;
            }
            // Stored only after fuel is spent, so a boost refused for lack of fuel does not start
            // the cooldown.
            player.getPersistentData().m_128356_(LAST_BOOST_TAG, now);

            Vec3 velocity = player.m_20184_();
            // Downward speed is discarded before adding 0.65, so falling at -1.2 becomes 0.65 and
            // rising at 0.3 becomes 0.95. Horizontal speed is kept.
            player.m_20334_(velocity.f_82479_, Math.max(velocity.f_82480_, 0.0D) + 0.65D, velocity.f_82481_);
            player.f_19864_ = true;
            player.f_19789_ = 0.0F;
            ModMessages.sendToPlayer(new ClientboundCaiRocketBoostVisualPacket(), player);

            Level level = player.f_19853_;
            // Particles and sound play only on a ServerLevel. The client-side effect comes from
            // ClientboundCaiRocketBoostVisualPacket, sent to this player alone.
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123813_, player.m_20185_(), player.m_20186_() - 0.25D, player.m_20189_(),
                        1, 0.0D, 0.0D, 0.0D, 0.0D);
                serverLevel.m_8767_(ParticleTypes.f_123744_, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        15, 0.25D, 0.15D, 0.25D, 0.08D);
                serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 0.5F, 1.5F);
            }
        });
        context.setPacketHandled(true);
    }
}
