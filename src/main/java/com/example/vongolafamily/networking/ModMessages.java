/*
 * Creates one Forge SimpleChannel for the mod, registers every packet type on it, and offers three
 * send helpers that all go through that channel. register() builds the channel and then adds each
 * message with four parts: a numeric discriminator from id(), an encoder, a decoder and a handler
 * that runs on the main game thread. The helpers use the static INSTANCE field that register()
 * fills, so register() has to run before any packet is sent. Client and server must register the
 * same classes in the same order, because each wire ID is simply the message's position in that
 * sequence.
 */
package com.example.vongolafamily.networking;

import com.example.vongolafamily.ability.inherited.lightning.ActivateInheritedThunderSetC2SPacket;
import com.example.vongolafamily.ability.inherited.lightning.SyncInheritedThunderSetS2CPacket;
import com.example.vongolafamily.ability.inherited.lightning.ThunderFollowsLightningC2SPacket;
import com.example.vongolafamily.ability.lightning.spinster.SpinsterActivateTruePotentialC2SPacket;
import com.example.vongolafamily.ability.lightning.spinster.SpinsterLightningStepC2SPacket;
import com.example.vongolafamily.ability.lightning.spinster.SpinsterSpinStartC2SPacket;
import com.example.vongolafamily.ability.lightning.spinster.SpinsterSpinStopC2SPacket;
import com.example.vongolafamily.ability.lightning.spinster.SpinsterSummonGoldenWeaponC2SPacket;
import com.example.vongolafamily.ability.mist.phantom.network.PhantomInvisStartC2SPacket;
import com.example.vongolafamily.ability.mist.phantom.network.PhantomInvisStateS2CPacket;
import com.example.vongolafamily.ability.mist.phantom.network.PhantomInvisStopC2SPacket;
import com.example.vongolafamily.ability.mist.phantom.network.PhantomPhaseStartC2SPacket;
import com.example.vongolafamily.ability.mist.phantom.network.PhantomPhaseStopC2SPacket;
import com.example.vongolafamily.ability.mist.phantom.network.PhantomPhaseSyncS2CPacket;
import com.example.vongolafamily.network.AbilityHoldStatePacket;
import com.example.vongolafamily.network.ActivateMistSixPathsPacket;
import com.example.vongolafamily.network.ClientboundCaiRocketBoostVisualPacket;
import com.example.vongolafamily.network.CycleLightningMovePacket;
import com.example.vongolafamily.network.CycleMistSixPathsPacket;
import com.example.vongolafamily.network.CycleShigureFormPacket;
import com.example.vongolafamily.network.CycleSistemaCaiModePacket;
import com.example.vongolafamily.network.CycleSunMovePacket;
import com.example.vongolafamily.network.ServerboundInheritedCaiAccelHoldPacket;
import com.example.vongolafamily.network.ServerboundInheritedCaiPrimaryPacket;
import com.example.vongolafamily.network.ServerboundInheritedCaiRocketBoostPacket;
import com.example.vongolafamily.network.ServerboundInheritedCaiShiftPrimaryPacket;
import com.example.vongolafamily.network.ServerboundSelectCaiFuelPacket;
import com.example.vongolafamily.network.ServerboundSelectRainStancePacket;
import com.example.vongolafamily.network.StartElecttricoCornataHoldPacket;
import com.example.vongolafamily.network.StartShigureHoldPacket;
import com.example.vongolafamily.network.StartSistemaCaiHoldPacket;
import com.example.vongolafamily.network.StartXBurnerChargePacket;
import com.example.vongolafamily.network.StopElecttricoCornataHoldPacket;
import com.example.vongolafamily.network.StopShigureHoldPacket;
import com.example.vongolafamily.network.StopSistemaCaiHoldPacket;
import com.example.vongolafamily.network.StopXBurnerChargePacket;
import com.example.vongolafamily.network.SyncMareSkyFlightS2CPacket;
import com.example.vongolafamily.network.ToggleMareCloudPacket;
import com.example.vongolafamily.network.ToggleMareCrimsonPacket;
import com.example.vongolafamily.network.ToggleMareLightningPacket;
import com.example.vongolafamily.network.ToggleMareMistPacket;
import com.example.vongolafamily.network.ToggleMareRainPacket;
import com.example.vongolafamily.network.ToggleMareSunPacket;
import com.example.vongolafamily.network.TriggerRingAbilityPacket;
import com.example.vongolafamily.networking.packet.ActivateThunderSetPacket;
import com.example.vongolafamily.networking.packet.ClientboundCaiFlameArrowVisualPacket;
import com.example.vongolafamily.networking.packet.ClientboundInheritedSunBeamPacket;
import com.example.vongolafamily.networking.packet.InheritedSkySecondaryPacket;
import com.example.vongolafamily.networking.packet.InheritedSkyStepPacket;
import com.example.vongolafamily.networking.packet.ReleaseInheritedSkySecondaryPacket;
import com.example.vongolafamily.networking.packet.SecretChatRewardPacket;
import com.example.vongolafamily.networking.packet.ServerboundActivateInheritedMistSecondaryPacket;
import com.example.vongolafamily.networking.packet.ServerboundBiteToDeathZonePacket;
import com.example.vongolafamily.networking.packet.ServerboundCloudRestraintPacket;
import com.example.vongolafamily.networking.packet.ServerboundInheritedSunMaxCannonPacket;
import com.example.vongolafamily.networking.packet.ServerboundRokudoTridentReachAttackPacket;
import com.example.vongolafamily.networking.packet.ServerboundSelectConstructPacket;
import com.example.vongolafamily.networking.packet.ServerboundSelectMistRealmPacket;
import com.example.vongolafamily.networking.packet.ServerboundSummonPhantomTonfaPacket;
import com.example.vongolafamily.networking.packet.SkyAbilityInputC2SPacket;
import com.example.vongolafamily.networking.packet.StartInheritedSkyPropulsionPacket;
import com.example.vongolafamily.networking.packet.StopInheritedSkyPropulsionPacket;
import com.example.vongolafamily.networking.packet.SyncAbilityCooldownS2CPacket;
import com.example.vongolafamily.networking.packet.SyncCellDataS2CPacket;
import com.example.vongolafamily.networking.packet.SyncCloudUnitsS2CPacket;
import com.example.vongolafamily.networking.packet.SyncDevilsEyeS2CPacket;
import com.example.vongolafamily.networking.packet.SyncDevilsEyeVisualS2CPacket;
import com.example.vongolafamily.networking.packet.SyncFlameDataS2CPacket;
import com.example.vongolafamily.networking.packet.SyncHyperIntuitionS2CPacket;
import com.example.vongolafamily.networking.packet.SyncHyperWillDataS2CPacket;
import com.example.vongolafamily.networking.packet.SyncInheritedCaiFuelS2CPacket;
import com.example.vongolafamily.networking.packet.SyncInheritedCaiVisualS2CPacket;
import com.example.vongolafamily.networking.packet.SyncInheritedFlameS2CPacket;
import com.example.vongolafamily.networking.packet.SyncInheritedSunCellsS2CPacket;
import com.example.vongolafamily.networking.packet.SyncMaximumBreakTimerS2CPacket;
import com.example.vongolafamily.networking.packet.SyncStaminaS2CPacket;
import com.example.vongolafamily.networking.packet.SyncSunMoveS2CPacket;
import com.example.vongolafamily.networking.packet.SyncTargetEffectsS2CPacket;
import com.example.vongolafamily.networking.packet.ToggleInheritedHyperPacket;
import com.example.vongolafamily.networking.packet.ToggleWeaponBoxSlotPacket;
import com.example.vongolafamily.networking.packet.TransformBambooToShigurePacket;
import com.example.vongolafamily.networking.packet.UltimoBeamS2CPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Holds all of the channel state in static members, so the class is used without creating an
 * instance. register() changes both static fields: it assigns INSTANCE and advances PACKET_ID once
 * for each message it adds.
 */
public class ModMessages {
    /**
     * Both sides send this string during the handshake and check the other side's string against
     * it. Changing it makes builds with different values refuse each other's connections. Changing
     * only the registration list below does not change this string, so builds with different lists
     * would still connect.
     */
    private static final String PROTOCOL_VERSION = "1.0";

    /**
     * Stays null until register() assigns it. sendToPlayer, sendToTrackingAndSelf and sendToServer
     * all dereference it, so a call before register() fails with a NullPointerException.
     */
    private static SimpleChannel INSTANCE;

    /**
     * The counter starts at 0 and is never reset. The first message registered gets discriminator
     * 0, and each later registration gets the next integer.
     */
    private static int PACKET_ID = 0;
    /**
     * Post-increment returns the current value and then advances the counter. The first call
     * returns 0 and leaves 1 for the next call, so register() hands out IDs 0, 1, 2 and so on, in
     * source order.
     */
    private static int id() {
        return PACKET_ID++;
    }

    /**
     * Must run once, on both physical sides, before any send helper is used. The order of the
     * messageBuilder calls below defines the wire ID of every packet. Inserting, removing or
     * moving an entry shifts the ID of every entry after it, so client and server must run the
     * same sequence. There are 82 registrations in all, numbered 0 through 81.
     */
    public static void register() {
        // The channel is named vongolafamily:messages. Its three version settings all use
        // PROTOCOL_VERSION: the string this side announces, plus the checks on the remote string
        // for clients and for servers. Because each check uses String.equals, only an exact match
        // is accepted; for example, "1.0" does not match "1.0.0".
        INSTANCE = NetworkRegistry.ChannelBuilder.named(
                        new ResourceLocation("vongolafamily", "messages"))
                .networkProtocolVersion(() -> PROTOCOL_VERSION)
                .clientAcceptedVersions(PROTOCOL_VERSION::equals)
                .serverAcceptedVersions(PROTOCOL_VERSION::equals)
                .simpleChannel();



        // The first registration gets ID 0 from id(). It uses the static encode/decode pair.
        // PLAY_TO_CLIENT makes Forge accept this message only when it arrives on the client.
        // consumerMainThread queues the handler onto the main thread and marks the packet as
        // handled, so the handler can touch game state without extra scheduling.
        INSTANCE.messageBuilder(SyncHyperWillDataS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncHyperWillDataS2CPacket::encode)
                .decoder(SyncHyperWillDataS2CPacket::decode)
                .consumerMainThread(SyncHyperWillDataS2CPacket::handle)
                .add();

        // Gets ID 1. This entry uses a different codec style: an instance method toBytes writes
        // the fields, and the constructor reference ::new acts as the decoder. That constructor
        // must read the buffer in exactly the order toBytes wrote it, or every field after the
        // first mismatch will be wrong.
        INSTANCE.messageBuilder(SyncFlameDataS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncFlameDataS2CPacket::toBytes)
                .decoder(SyncFlameDataS2CPacket::new)
                .consumerMainThread(SyncFlameDataS2CPacket::handle)
                .add();

        // Gets ID 2. It follows the same static encode/decode pattern as ID 0.
        INSTANCE.messageBuilder(SyncAbilityCooldownS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncAbilityCooldownS2CPacket::encode)
                .decoder(SyncAbilityCooldownS2CPacket::decode)
                .consumerMainThread(SyncAbilityCooldownS2CPacket::handle)
                .add();

        // Gets ID 3. It uses the toBytes/constructor codec style, like ID 1.
        INSTANCE.messageBuilder(SyncStaminaS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncStaminaS2CPacket::toBytes)
                .decoder(SyncStaminaS2CPacket::new)
                .consumerMainThread(SyncStaminaS2CPacket::handle)
                .add();

        // Gets ID 4. This Stop packet is registered before its Start counterpart, which gets ID 8
        // further down. The wire ID comes only from registration position, so pairs of packets do
        // not need adjacent IDs.
        INSTANCE.messageBuilder(StopSistemaCaiHoldPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(StopSistemaCaiHoldPacket::encode)
                .decoder(StopSistemaCaiHoldPacket::decode)
                .consumerMainThread(StopSistemaCaiHoldPacket::handle)
                .add();

        // IDs 5 and 6 go to this start/stop pair, which are registered back to back. Both are
        // restricted to PLAY_TO_SERVER, so the server is the only side that handles them.
        INSTANCE.messageBuilder(StartXBurnerChargePacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(StartXBurnerChargePacket::encode)
                .decoder(StartXBurnerChargePacket::decode)
                .consumerMainThread(StartXBurnerChargePacket::handle)
                .add();

        INSTANCE.messageBuilder(StopXBurnerChargePacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(StopXBurnerChargePacket::encode)
                .decoder(StopXBurnerChargePacket::decode)
                .consumerMainThread(StopXBurnerChargePacket::handle)
                .add();

        // Gets ID 7. This server-bound entry sits between the two halves of the SistemaCai hold
        // pair.
        INSTANCE.messageBuilder(TriggerRingAbilityPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(TriggerRingAbilityPacket::encode)
                .decoder(TriggerRingAbilityPacket::decode)
                .consumerMainThread(TriggerRingAbilityPacket::handle)
                .add();

        // Gets ID 8, which completes the hold pair begun at ID 4. CycleSistemaCaiModePacket then
        // follows with ID 9.
        INSTANCE.messageBuilder(StartSistemaCaiHoldPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(StartSistemaCaiHoldPacket::encode)
                .decoder(StartSistemaCaiHoldPacket::decode)
                .consumerMainThread(StartSistemaCaiHoldPacket::handle)
                .add();

        INSTANCE.messageBuilder(CycleSistemaCaiModePacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(CycleSistemaCaiModePacket::encode)
                .decoder(CycleSistemaCaiModePacket::decode)
                .consumerMainThread(CycleSistemaCaiModePacket::handle)
                .add();

        // Gets ID 10. The decoder is the packet's constructor and the encoder is toBytes, so the
        // constructor and toBytes must agree on the field order.
        INSTANCE.messageBuilder(TransformBambooToShigurePacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(TransformBambooToShigurePacket::toBytes)
                .decoder(TransformBambooToShigurePacket::new)
                .consumerMainThread(TransformBambooToShigurePacket::handle)
                .add();

        // IDs 11, 12 and 13 go to the cycle, start and stop Shigure packets, in that order. All
        // three use static encode/decode methods and are accepted only on the server.
        INSTANCE.messageBuilder(CycleShigureFormPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(CycleShigureFormPacket::encode)
                .decoder(CycleShigureFormPacket::decode)
                .consumerMainThread(CycleShigureFormPacket::handle)
                .add();

        INSTANCE.messageBuilder(StartShigureHoldPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(StartShigureHoldPacket::encode)
                .decoder(StartShigureHoldPacket::decode)
                .consumerMainThread(StartShigureHoldPacket::handle)
                .add();

        INSTANCE.messageBuilder(StopShigureHoldPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(StopShigureHoldPacket::encode)
                .decoder(StopShigureHoldPacket::decode)
                .consumerMainThread(StopShigureHoldPacket::handle)
                .add();

        // Gets ID 14. This is a server-bound request handled on the main thread.
        INSTANCE.messageBuilder(CycleLightningMovePacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(CycleLightningMovePacket::encode)
                .decoder(CycleLightningMovePacket::decode)
                .consumerMainThread(CycleLightningMovePacket::handle)
                .add();

        // Gets ID 15. The decoder is a static method named newMsg rather than decode or a
        // constructor. Any method reference that takes the buffer and returns the message works
        // here, because the builder only needs that function shape. The inherited thunder set
        // packet below then takes ID 16.
        INSTANCE.messageBuilder(ActivateThunderSetPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ActivateThunderSetPacket::toBytes)
                .decoder(ActivateThunderSetPacket::newMsg)
                .consumerMainThread(ActivateThunderSetPacket::handle)
                .add();

        // --- Inherited Thunder Set C2S ---
        INSTANCE.messageBuilder(ActivateInheritedThunderSetC2SPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ActivateInheritedThunderSetC2SPacket::encode)
                .decoder(ActivateInheritedThunderSetC2SPacket::decode)
                .consumerMainThread(ActivateInheritedThunderSetC2SPacket::handle)
                .add();

        // Gets ID 17. No NetworkDirection is passed to this entry, so the channel does not limit
        // which side may receive it. A packet of this type arriving on either side is decoded and
        // handled.
        INSTANCE.messageBuilder(StartElecttricoCornataHoldPacket.class, id())
                .encoder(StartElecttricoCornataHoldPacket::encode)
                .decoder(StartElecttricoCornataHoldPacket::decode)
                .consumerMainThread(StartElecttricoCornataHoldPacket::handle)
                .add();

        // Gets ID 18. Like ID 17, it is registered without a direction, so neither side's receipt
        // of it is restricted.
        INSTANCE.messageBuilder(StopElecttricoCornataHoldPacket.class, id())
                .encoder(StopElecttricoCornataHoldPacket::encode)
                .decoder(StopElecttricoCornataHoldPacket::decode)
                .consumerMainThread(StopElecttricoCornataHoldPacket::handle)
                .add();

        // Gets ID 19. This is the third entry in a row with no direction argument. The rest of the
        // list passes a direction again, starting with ID 20.
        INSTANCE.messageBuilder(AbilityHoldStatePacket.class, id())
                .encoder(AbilityHoldStatePacket::encode)
                .decoder(AbilityHoldStatePacket::decode)
                .consumerMainThread(AbilityHoldStatePacket::handle)
                .add();

        // Gets ID 20. It is client-bound with static encode/decode methods. The next entry, at ID
        // 21, is the inherited sun cells sync.
        INSTANCE.messageBuilder(SyncMaximumBreakTimerS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncMaximumBreakTimerS2CPacket::encode)
                .decoder(SyncMaximumBreakTimerS2CPacket::decode)
                .consumerMainThread(SyncMaximumBreakTimerS2CPacket::handle)
                .add();

        // Gets ID 21. The three commented entries that follow take IDs 22, 23 and 24: cell sync,
        // the sun-move cycle request and the sun-move sync, in that order.
        INSTANCE.messageBuilder(SyncInheritedSunCellsS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncInheritedSunCellsS2CPacket::encode)
                .decoder(SyncInheritedSunCellsS2CPacket::decode)
                .consumerMainThread(SyncInheritedSunCellsS2CPacket::handle)
                .add();
        // --- CELL SYNC (Server -> Client) ---
        INSTANCE.messageBuilder(SyncCellDataS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncCellDataS2CPacket::toBytes)
                .decoder(SyncCellDataS2CPacket::new)
                .consumerMainThread(SyncCellDataS2CPacket::handle)
                .add();

        // --- CYCLE MOVE REQUEST (Client -> Server) ---
        INSTANCE.messageBuilder(CycleSunMovePacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(CycleSunMovePacket::encode)
                .decoder(CycleSunMovePacket::decode)
                .consumerMainThread(CycleSunMovePacket::handle)
                .add();

        // --- MOVE SYNC (Server -> Client) ---
        INSTANCE.messageBuilder(SyncSunMoveS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncSunMoveS2CPacket::toBytes)
                .decoder(SyncSunMoveS2CPacket::new)
                .consumerMainThread(SyncSunMoveS2CPacket::handle)
                .add();

        // Gets ID 25, and ActivateMistSixPathsPacket at ID 26 follows it. Both are server-bound
        // requests.
        INSTANCE.messageBuilder(CycleMistSixPathsPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(CycleMistSixPathsPacket::encode)
                .decoder(CycleMistSixPathsPacket::decode)
                .consumerMainThread(CycleMistSixPathsPacket::handle)
                .add();

        INSTANCE.messageBuilder(ActivateMistSixPathsPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ActivateMistSixPathsPacket::encode)
                .decoder(ActivateMistSixPathsPacket::decode)
                .consumerMainThread(ActivateMistSixPathsPacket::handle)
                .add();

        // Gets ID 27. This is the last entry before the Spinster group.
        INSTANCE.messageBuilder(SkyAbilityInputC2SPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(SkyAbilityInputC2SPacket::encode)
                .decoder(SkyAbilityInputC2SPacket::decode)
                .consumerMainThread(SkyAbilityInputC2SPacket::handle)
                .add();

        // Gets ID 28. From here to ID 38, decoder is called before encoder. The builder only
        // stores both functions until add() runs, so the order of these two calls has no effect on
        // the registration.
        INSTANCE.messageBuilder(SpinsterLightningStepC2SPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(SpinsterLightningStepC2SPacket::decode)
                .encoder(SpinsterLightningStepC2SPacket::encode)
                .consumerMainThread(SpinsterLightningStepC2SPacket::handle)
                .add();

        // IDs 29 through 32 go to the remaining four Spinster packets, in source order. All of
        // them are server-bound with static decode and encode methods.
        INSTANCE.messageBuilder(SpinsterSummonGoldenWeaponC2SPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(SpinsterSummonGoldenWeaponC2SPacket::decode)
                .encoder(SpinsterSummonGoldenWeaponC2SPacket::encode)
                .consumerMainThread(SpinsterSummonGoldenWeaponC2SPacket::handle)
                .add();

        INSTANCE.messageBuilder(SpinsterActivateTruePotentialC2SPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(SpinsterActivateTruePotentialC2SPacket::decode)
                .encoder(SpinsterActivateTruePotentialC2SPacket::encode)
                .consumerMainThread(SpinsterActivateTruePotentialC2SPacket::handle)
                .add();

        INSTANCE.messageBuilder(SpinsterSpinStartC2SPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(SpinsterSpinStartC2SPacket::decode)
                .encoder(SpinsterSpinStartC2SPacket::encode)
                .consumerMainThread(SpinsterSpinStartC2SPacket::handle)
                .add();

        INSTANCE.messageBuilder(SpinsterSpinStopC2SPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(SpinsterSpinStopC2SPacket::decode)
                .encoder(SpinsterSpinStopC2SPacket::encode)
                .consumerMainThread(SpinsterSpinStopC2SPacket::handle)
                .add();

        // Gets ID 33. The phantom phase and invisibility start/stop packets take IDs 33 through
        // 36, and all of them are handled only on the server.
        INSTANCE.messageBuilder(PhantomPhaseStartC2SPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PhantomPhaseStartC2SPacket::decode)
                .encoder(PhantomPhaseStartC2SPacket::encode)
                .consumerMainThread(PhantomPhaseStartC2SPacket::handle)
                .add();
        INSTANCE.messageBuilder(PhantomPhaseStopC2SPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PhantomPhaseStopC2SPacket::decode)
                .encoder(PhantomPhaseStopC2SPacket::encode)
                .consumerMainThread(PhantomPhaseStopC2SPacket::handle)
                .add();
        INSTANCE.messageBuilder(PhantomInvisStartC2SPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PhantomInvisStartC2SPacket::decode)
                .encoder(PhantomInvisStartC2SPacket::encode)
                .consumerMainThread(PhantomInvisStartC2SPacket::handle)
                .add();
        INSTANCE.messageBuilder(PhantomInvisStopC2SPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PhantomInvisStopC2SPacket::decode)
                .encoder(PhantomInvisStopC2SPacket::encode)
                .consumerMainThread(PhantomInvisStopC2SPacket::handle)
                .add();
        // Gets ID 37. This is the first client-bound entry in the phantom group. The server would
        // send it with the helpers below, typically sendToPlayer or sendToTrackingAndSelf.
        INSTANCE.messageBuilder(PhantomInvisStateS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(PhantomInvisStateS2CPacket::decode)
                .encoder(PhantomInvisStateS2CPacket::encode)
                .consumerMainThread(PhantomInvisStateS2CPacket::handle)
                .add();
        // Gets ID 38, and it is also client-bound. This ends the run of entries that list the
        // decoder first.
        INSTANCE.messageBuilder(PhantomPhaseSyncS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(PhantomPhaseSyncS2CPacket::decode)
                .encoder(PhantomPhaseSyncS2CPacket::encode)
                .consumerMainThread(PhantomPhaseSyncS2CPacket::handle)
                .add();

        // Gets ID 39. The six Toggle Mare packets that follow take IDs 40 through 45, in the order
        // Crimson, Sun, Rain, Cloud, Mist, Lightning.
        INSTANCE.messageBuilder(ToggleWeaponBoxSlotPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ToggleWeaponBoxSlotPacket::encode)
                .decoder(ToggleWeaponBoxSlotPacket::decode)
                .consumerMainThread(ToggleWeaponBoxSlotPacket::handle)
                .add();

        INSTANCE.messageBuilder(ToggleMareCrimsonPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ToggleMareCrimsonPacket::encode)
                .decoder(ToggleMareCrimsonPacket::decode)
                .consumerMainThread(ToggleMareCrimsonPacket::handle)
                .add();

        INSTANCE.messageBuilder(ToggleMareSunPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ToggleMareSunPacket::encode)
                .decoder(ToggleMareSunPacket::decode)
                .consumerMainThread(ToggleMareSunPacket::handle)
                .add();

        INSTANCE.messageBuilder(ToggleMareRainPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ToggleMareRainPacket::encode)
                .decoder(ToggleMareRainPacket::decode)
                .consumerMainThread(ToggleMareRainPacket::handle)
                .add();

        INSTANCE.messageBuilder(ToggleMareCloudPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ToggleMareCloudPacket::encode)
                .decoder(ToggleMareCloudPacket::decode)
                .consumerMainThread(ToggleMareCloudPacket::handle)
                .add();

        INSTANCE.messageBuilder(ToggleMareMistPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ToggleMareMistPacket::encode)
                .decoder(ToggleMareMistPacket::decode)
                .consumerMainThread(ToggleMareMistPacket::handle)
                .add();

        INSTANCE.messageBuilder(ToggleMareLightningPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ToggleMareLightningPacket::encode)
                .decoder(ToggleMareLightningPacket::decode)
                .consumerMainThread(ToggleMareLightningPacket::handle)
                .add();

        // Gets ID 46. This is the only client-bound entry in the Mare group, and it comes right
        // after the six server-bound toggles.
        INSTANCE.messageBuilder(SyncMareSkyFlightS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncMareSkyFlightS2CPacket::encode)
                .decoder(SyncMareSkyFlightS2CPacket::decode)
                .consumerMainThread(SyncMareSkyFlightS2CPacket::handle)
                .add();



        // Gets ID 47. The inherited sky propulsion start and stop packets take IDs 48 and 49.
        INSTANCE.messageBuilder(ToggleInheritedHyperPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ToggleInheritedHyperPacket::encode)
                .decoder(ToggleInheritedHyperPacket::decode)
                .consumerMainThread(ToggleInheritedHyperPacket::handle)
                .add();

        INSTANCE.messageBuilder(StartInheritedSkyPropulsionPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(StartInheritedSkyPropulsionPacket::encode)
                .decoder(StartInheritedSkyPropulsionPacket::decode)
                .consumerMainThread(StartInheritedSkyPropulsionPacket::handle)
                .add();

        INSTANCE.messageBuilder(StopInheritedSkyPropulsionPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(StopInheritedSkyPropulsionPacket::encode)
                .decoder(StopInheritedSkyPropulsionPacket::decode)
                .consumerMainThread(StopInheritedSkyPropulsionPacket::handle)
                .add();

        // Gets ID 50. It is client-bound and sits between the server-bound propulsion pair and the
        // sky step packet at ID 51.
        INSTANCE.messageBuilder(SyncInheritedFlameS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncInheritedFlameS2CPacket::encode)
                .decoder(SyncInheritedFlameS2CPacket::decode)
                .consumerMainThread(SyncInheritedFlameS2CPacket::handle)
                .add();

        INSTANCE.messageBuilder(InheritedSkyStepPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(InheritedSkyStepPacket::encode)
                .decoder(InheritedSkyStepPacket::decode)
                .consumerMainThread(InheritedSkyStepPacket::handle)
                .add();

        // Gets ID 52. Its release counterpart is registered next and takes ID 53.
        INSTANCE.messageBuilder(InheritedSkySecondaryPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(InheritedSkySecondaryPacket::encode)
                .decoder(InheritedSkySecondaryPacket::decode)
                .consumerMainThread(InheritedSkySecondaryPacket::handle)
                .add();

        INSTANCE.messageBuilder(ReleaseInheritedSkySecondaryPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ReleaseInheritedSkySecondaryPacket::encode)
                .decoder(ReleaseInheritedSkySecondaryPacket::decode)
                .consumerMainThread(ReleaseInheritedSkySecondaryPacket::handle)
                .add();

        // Gets ID 54. This entry and SyncHyperIntuitionS2CPacket at ID 55 both use the
        // toBytes/constructor codec style for client-bound data.
        INSTANCE.messageBuilder(UltimoBeamS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(UltimoBeamS2CPacket::toBytes)
                .decoder(UltimoBeamS2CPacket::new)
                .consumerMainThread(UltimoBeamS2CPacket::handle)
                .add();

        INSTANCE.messageBuilder(SyncHyperIntuitionS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncHyperIntuitionS2CPacket::toBytes)
                .decoder(SyncHyperIntuitionS2CPacket::new)
                .consumerMainThread(SyncHyperIntuitionS2CPacket::handle)
                .add();

        // Gets ID 56. It is server-bound, so Forge hands it to the handler only when it arrives at
        // the server.
        INSTANCE.messageBuilder(SecretChatRewardPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(SecretChatRewardPacket::encode)
                .decoder(SecretChatRewardPacket::decode)
                .consumerMainThread(SecretChatRewardPacket::handle)
                .add();

        // Gets ID 57. The server-bound ThunderFollowsLightning request follows at ID 58.
        INSTANCE.messageBuilder(SyncInheritedThunderSetS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncInheritedThunderSetS2CPacket::encode)
                .decoder(SyncInheritedThunderSetS2CPacket::decode)
                .consumerMainThread(SyncInheritedThunderSetS2CPacket::handle)
                .add();

        INSTANCE.messageBuilder(ThunderFollowsLightningC2SPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ThunderFollowsLightningC2SPacket::encode)
                .decoder(ThunderFollowsLightningC2SPacket::decode)
                .consumerMainThread(ThunderFollowsLightningC2SPacket::handle)
                .add();

        // Gets ID 59. The class is written with its full package name, but it is the same class
        // the import at the top refers to, so the registration would be identical with the short
        // name. The constructor serves as the decoder and toBytes as the encoder.
        INSTANCE.messageBuilder(com.example.vongolafamily.networking.packet.SyncDevilsEyeS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(com.example.vongolafamily.networking.packet.SyncDevilsEyeS2CPacket::new)
                .encoder(com.example.vongolafamily.networking.packet.SyncDevilsEyeS2CPacket::toBytes)
                .consumerMainThread(com.example.vongolafamily.networking.packet.SyncDevilsEyeS2CPacket::handle)
                .add();

        // Gets ID 60. It uses the same fully qualified constructor/toBytes style as ID 59.
        INSTANCE.messageBuilder(com.example.vongolafamily.networking.packet.SyncDevilsEyeVisualS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(com.example.vongolafamily.networking.packet.SyncDevilsEyeVisualS2CPacket::new)
                .encoder(com.example.vongolafamily.networking.packet.SyncDevilsEyeVisualS2CPacket::toBytes)
                .consumerMainThread(com.example.vongolafamily.networking.packet.SyncDevilsEyeVisualS2CPacket::handle)
                .add();


        // Gets ID 61. This is a server-bound entry that decodes with its constructor. IDs 62
        // through 64 then go to the mist realm selection, the inherited mist secondary and the
        // trident reach attack, all of which use static codecs.
        INSTANCE.messageBuilder(ServerboundSelectConstructPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(ServerboundSelectConstructPacket::new)
                .encoder(ServerboundSelectConstructPacket::toBytes)
                .consumerMainThread(ServerboundSelectConstructPacket::handle)
                .add();

        INSTANCE.messageBuilder(ServerboundSelectMistRealmPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundSelectMistRealmPacket::encode)
                .decoder(ServerboundSelectMistRealmPacket::decode)
                .consumerMainThread(ServerboundSelectMistRealmPacket::handle)
                .add();

        INSTANCE.messageBuilder(ServerboundActivateInheritedMistSecondaryPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundActivateInheritedMistSecondaryPacket::encode)
                .decoder(ServerboundActivateInheritedMistSecondaryPacket::decode)
                .consumerMainThread(ServerboundActivateInheritedMistSecondaryPacket::handle)
                .add();

        INSTANCE.messageBuilder(ServerboundRokudoTridentReachAttackPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundRokudoTridentReachAttackPacket::encode)
                .decoder(ServerboundRokudoTridentReachAttackPacket::decode)
                .consumerMainThread(ServerboundRokudoTridentReachAttackPacket::handle)
                .add();

        // Gets ID 65. It starts the Cai group: the fuel selection request is followed at ID 66 by
        // the client-bound fuel sync.
        INSTANCE.messageBuilder(ServerboundSelectCaiFuelPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundSelectCaiFuelPacket::encode)
                .decoder(ServerboundSelectCaiFuelPacket::decode)
                .consumerMainThread(ServerboundSelectCaiFuelPacket::handle)
                .add();

        INSTANCE.messageBuilder(SyncInheritedCaiFuelS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncInheritedCaiFuelS2CPacket::encode)
                .decoder(SyncInheritedCaiFuelS2CPacket::decode)
                .consumerMainThread(SyncInheritedCaiFuelS2CPacket::handle)
                .add();

        // Gets ID 67, and the shift variant takes ID 68. The client-bound target effects sync is
        // registered between those and the acceleration hold, taking ID 69.
        INSTANCE.messageBuilder(ServerboundInheritedCaiPrimaryPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundInheritedCaiPrimaryPacket::encode)
                .decoder(ServerboundInheritedCaiPrimaryPacket::decode)
                .consumerMainThread(ServerboundInheritedCaiPrimaryPacket::handle)
                .add();

        INSTANCE.messageBuilder(ServerboundInheritedCaiShiftPrimaryPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundInheritedCaiShiftPrimaryPacket::encode)
                .decoder(ServerboundInheritedCaiShiftPrimaryPacket::decode)
                .consumerMainThread(ServerboundInheritedCaiShiftPrimaryPacket::handle)
                .add();

        INSTANCE.messageBuilder(SyncTargetEffectsS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncTargetEffectsS2CPacket::encode)
                .decoder(SyncTargetEffectsS2CPacket::decode)
                .consumerMainThread(SyncTargetEffectsS2CPacket::handle)
                .add();

        // Gets ID 70. The rocket boost request follows at ID 71, then two client-bound visual
        // packets at IDs 72 and 73.
        INSTANCE.messageBuilder(ServerboundInheritedCaiAccelHoldPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundInheritedCaiAccelHoldPacket::encode)
                .decoder(ServerboundInheritedCaiAccelHoldPacket::decode)
                .consumerMainThread(ServerboundInheritedCaiAccelHoldPacket::handle)
                .add();

        INSTANCE.messageBuilder(ServerboundInheritedCaiRocketBoostPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundInheritedCaiRocketBoostPacket::encode)
                .decoder(ServerboundInheritedCaiRocketBoostPacket::decode)
                .consumerMainThread(ServerboundInheritedCaiRocketBoostPacket::handle)
                .add();

        INSTANCE.messageBuilder(ClientboundCaiRocketBoostVisualPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClientboundCaiRocketBoostVisualPacket::encode)
                .decoder(ClientboundCaiRocketBoostVisualPacket::decode)
                .consumerMainThread(ClientboundCaiRocketBoostVisualPacket::handle)
                .add();

        INSTANCE.messageBuilder(ClientboundCaiFlameArrowVisualPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClientboundCaiFlameArrowVisualPacket::encode)
                .decoder(ClientboundCaiFlameArrowVisualPacket::decode)
                .consumerMainThread(ClientboundCaiFlameArrowVisualPacket::handle)
                .add();

        // Gets ID 74. This client-bound sync is the last entry of the Cai group.
        INSTANCE.messageBuilder(SyncInheritedCaiVisualS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncInheritedCaiVisualS2CPacket::encode)
                .decoder(SyncInheritedCaiVisualS2CPacket::decode)
                .consumerMainThread(SyncInheritedCaiVisualS2CPacket::handle)
                .add();

        // IDs 75, 76 and 77 go to the three server-bound cloud requests, in source order.
        INSTANCE.messageBuilder(ServerboundCloudRestraintPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundCloudRestraintPacket::encode)
                .decoder(ServerboundCloudRestraintPacket::decode)
                .consumerMainThread(ServerboundCloudRestraintPacket::handle)
                .add();

        INSTANCE.messageBuilder(ServerboundSummonPhantomTonfaPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundSummonPhantomTonfaPacket::encode)
                .decoder(ServerboundSummonPhantomTonfaPacket::decode)
                .consumerMainThread(ServerboundSummonPhantomTonfaPacket::handle)
                .add();

        INSTANCE.messageBuilder(ServerboundBiteToDeathZonePacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundBiteToDeathZonePacket::encode)
                .decoder(ServerboundBiteToDeathZonePacket::decode)
                .consumerMainThread(ServerboundBiteToDeathZonePacket::handle)
                .add();

        // Gets ID 78. It is a client-bound sync, followed by the rain stance selection request at
        // ID 79.
        INSTANCE.messageBuilder(SyncCloudUnitsS2CPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncCloudUnitsS2CPacket::encode)
                .decoder(SyncCloudUnitsS2CPacket::decode)
                .consumerMainThread(SyncCloudUnitsS2CPacket::handle)
                .add();
        INSTANCE.messageBuilder(ServerboundSelectRainStancePacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundSelectRainStancePacket::encode)
                .decoder(ServerboundSelectRainStancePacket::decode)
                .consumerMainThread(ServerboundSelectRainStancePacket::handle)
                .add();

        // Gets ID 80. This is a client-bound entry.
        INSTANCE.messageBuilder(ClientboundInheritedSunBeamPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClientboundInheritedSunBeamPacket::encode)
                .decoder(ClientboundInheritedSunBeamPacket::decode)
                .consumerMainThread(ClientboundInheritedSunBeamPacket::handle)
                .add();

        // Gets ID 81, the last discriminator handed out. After this call PACKET_ID holds 82. Any
        // new message appended below would get 82, and appending does not shift any existing ID.
        INSTANCE.messageBuilder(ServerboundInheritedSunMaxCannonPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundInheritedSunMaxCannonPacket::encode)
                .decoder(ServerboundInheritedSunMaxCannonPacket::decode)
                .consumerMainThread(ServerboundInheritedSunMaxCannonPacket::handle)
                .add();



    }

    /**
     * Sends a message to exactly one player. The type parameter MSG is not checked against the
     * registered classes at compile time, so any object compiles here. Only the 82 registered
     * classes have an encoder and a discriminator.
     */
    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        // sendTo receives the value reached through the chain f_8906_.f_9742_ on the player and
        // always uses PLAY_TO_CLIENT. The message is expected to be one registered for the client
        // side or with no direction, such as IDs 17 to 19.
        INSTANCE.sendTo(message, player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
    }

    /**
     * Sends to every player tracking the entity and, if the entity is itself a player, to that
     * player as well. If the entity is not a player, only its trackers receive the message.
     */
    public static <MSG> void sendToTrackingAndSelf(MSG message, Entity entity) {
        // The entity is passed through a supplier lambda, as PacketDistributor.with requires. The
        // lambda captures the entity reference given to this call.
        INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), message);
    }

    /**
     * Sends from the client to the server, so it is meant for client-side code such as input
     * handling. Messages sent this way should be ones registered as PLAY_TO_SERVER or with no
     * direction.
     */
    public static <MSG> void sendToServer(MSG message) {
        // Uses the client's own connection, so no target player is passed. The server looks up the
        // sender from the packet context inside each handler.
        INSTANCE.sendToServer(message);
    }
}
