package com.example.vongolafamily.ability.lightning.spinster;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Lightning Step: a sprinting tap with the Spinster ring dashes the player forward along their
 * horizontal look. The client sends this on every such tap and only shows the cooldown, so the
 * same 100-tick cooldown is kept here.
 */
public class SpinsterLightningStepC2SPacket {

    private static final String STEP_COOLDOWN = "vongolafamily_spinster_step_cd";
    /**
     * The same 100 ticks (5 s) the key handler counts down as "Lightning Step: Ns".
     */
    private static final long STEP_COOLDOWN_TICKS = 100L;
    private static final double STEP_SPEED = 1.6;
    private static final double STEP_LIFT = 0.2;

    public static void encode(SpinsterLightningStepC2SPacket message, FriendlyByteBuf buffer) {
    }

    public static SpinsterLightningStepC2SPacket decode(FriendlyByteBuf buffer) {
        return new SpinsterLightningStepC2SPacket();
    }

    public static void handle(SpinsterLightningStepC2SPacket message,
                              Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            if (!SpinsterRingHandler.canUse(player)) {
                return;
            }

            // The cooldown end is an absolute game time, the same clock the client counts on.
            // Taps during it do nothing; the client already shows the seconds left.
            long now = player.f_19853_.m_46467_();
            if (now < player.getPersistentData().m_128454_(STEP_COOLDOWN)) {
                return;
            }

            // A look straight up or down has no horizontal part, so there is nowhere to dash.
            Vec3 look = player.m_20154_();
            Vec3 horizontal = new Vec3(look.f_82479_, 0.0, look.f_82481_);
            if (horizontal.m_82556_() < 0.0001) {
                return;
            }

            player.m_20256_(horizontal.m_82541_().m_82490_(STEP_SPEED).m_82520_(0.0, STEP_LIFT, 0.0));
            // Marks the motion to be sent to the client, which moves its own player.
            player.f_19864_ = true;

            player.getPersistentData().m_128356_(STEP_COOLDOWN, now + STEP_COOLDOWN_TICKS);
        });
        context.setPacketHandled(true);
    }
}
