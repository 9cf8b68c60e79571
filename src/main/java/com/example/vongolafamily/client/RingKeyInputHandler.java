/*
 * Turns the primary ring key, the secondary ring key and the attack key into serverbound packets
 * on the client. The action depends on the flame type, the curios equipped and the m_6144_,
 * m_20142_ and related player checks. onClientTick runs once per END tick. It ends all holds while
 * f_91080_ is set, then handles the attack edge, then the secondary key through one of five
 * exclusive branches. After that it handles the primary key as a press edge, a hold past
 * HOLD_THRESHOLD_TICKS or a release, and on ticks that get that far it updates a cooldown readout.
 * All state is static and carries key edges, hold progress and charge progress from tick to tick;
 * sendAllStops is the shared teardown that clears charge state and sends the hold-end packets.
 */
package com.example.vongolafamily.client;

import com.example.vongolafamily.ability.inherited.lightning.ActivateInheritedThunderSetC2SPacket;
import com.example.vongolafamily.ability.inherited.lightning.ThunderFollowsLightningC2SPacket;
import com.example.vongolafamily.ability.lightning.spinster.SpinsterActivateTruePotentialC2SPacket;
import com.example.vongolafamily.ability.lightning.spinster.SpinsterLightningStepC2SPacket;
import com.example.vongolafamily.ability.lightning.spinster.SpinsterSpinStartC2SPacket;
import com.example.vongolafamily.ability.lightning.spinster.SpinsterSpinStopC2SPacket;
import com.example.vongolafamily.ability.lightning.spinster.SpinsterSummonGoldenWeaponC2SPacket;
import com.example.vongolafamily.ability.mist.phantom.network.PhantomInvisStartC2SPacket;
import com.example.vongolafamily.ability.mist.phantom.network.PhantomInvisStopC2SPacket;
import com.example.vongolafamily.ability.mist.phantom.network.PhantomPhaseStartC2SPacket;
import com.example.vongolafamily.ability.mist.phantom.network.PhantomPhaseStopC2SPacket;
import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.client.gui.radial.CaiFuelRadialScreen;
import com.example.vongolafamily.client.gui.radial.RadialConstructScreen;
import com.example.vongolafamily.client.gui.radial.RadialMistRealmScreen;
import com.example.vongolafamily.client.gui.radial.RadialRainStanceScreen;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.network.AbilityHoldStatePacket;
import com.example.vongolafamily.network.ActivateMistSixPathsPacket;
import com.example.vongolafamily.network.CycleLightningMovePacket;
import com.example.vongolafamily.network.CycleMistSixPathsPacket;
import com.example.vongolafamily.network.CycleShigureFormPacket;
import com.example.vongolafamily.network.CycleSistemaCaiModePacket;
import com.example.vongolafamily.network.CycleSunMovePacket;
import com.example.vongolafamily.network.ServerboundInheritedCaiAccelHoldPacket;
import com.example.vongolafamily.network.ServerboundInheritedCaiPrimaryPacket;
import com.example.vongolafamily.network.ServerboundInheritedCaiShiftPrimaryPacket;
import com.example.vongolafamily.network.StartElecttricoCornataHoldPacket;
import com.example.vongolafamily.network.StartShigureHoldPacket;
import com.example.vongolafamily.network.StartSistemaCaiHoldPacket;
import com.example.vongolafamily.network.StopElecttricoCornataHoldPacket;
import com.example.vongolafamily.network.StopShigureHoldPacket;
import com.example.vongolafamily.network.StopSistemaCaiHoldPacket;
import com.example.vongolafamily.network.ToggleMareCloudPacket;
import com.example.vongolafamily.network.ToggleMareCrimsonPacket;
import com.example.vongolafamily.network.ToggleMareLightningPacket;
import com.example.vongolafamily.network.ToggleMareMistPacket;
import com.example.vongolafamily.network.ToggleMareRainPacket;
import com.example.vongolafamily.network.ToggleMareSunPacket;
import com.example.vongolafamily.network.TriggerRingAbilityPacket;
import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.ServerboundActivateInheritedMistSecondaryPacket;
import com.example.vongolafamily.networking.packet.ServerboundBiteToDeathZonePacket;
import com.example.vongolafamily.networking.packet.ServerboundCloudRestraintPacket;
import com.example.vongolafamily.networking.packet.ServerboundInheritedSunMaxCannonPacket;
import com.example.vongolafamily.networking.packet.ServerboundRokudoTridentReachAttackPacket;
import com.example.vongolafamily.networking.packet.ServerboundSummonPhantomTonfaPacket;
import com.example.vongolafamily.networking.packet.TransformBambooToShigurePacket;
import com.example.vongolafamily.sound.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Registered for the vongolafamily mod id on the client side, so Forge calls the static
 * onClientTick with no instance involved; every field below is static and is shared across the
 * whole client session.
 */
@Mod.EventBusSubscriber(modid = "vongolafamily", value = Dist.CLIENT)
public class RingKeyInputHandler {

    // Primary ability key
    private static final int HOLD_THRESHOLD_TICKS = 6;
    /**
     * HOLD_THRESHOLD_TICKS (6) is compared against the world tick counter, both for this key and
     * for the Mist trident secondary key; a press released sooner counts as a tap. wasDown records
     * whether the primary key was down on the previous processed tick, and the press, held and
     * release branches all depend on the pair (down, wasDown).
     */
    private static boolean wasDown = false;
    /**
     * Set once a press passes the threshold, so that the release takes the hold-release path
     * instead of the tap path; sendAllStops clears it.
     */
    private static boolean holdStarted = false;
    /**
     * Set at the press edge and used as heldTicks = tick - pressStartTick. For example, a press at
     * tick 200 reaches the hold at tick 206.
     */
    private static long pressStartTick = 0L;

    // Secondary ability key
    private static boolean wasSecondaryDown = false;
    /**
     * Previous attack-key state, so the Rokudo reach attack fires once per press rather than on
     * every tick the key is held.
     */
    private static boolean wasAttackDown = false;

    /** Inherited Mist trident: tracks the secondary key hold so a long press opens the realm wheel instead of casting. */
    private static boolean inheritedMistSecondaryTracking = false;
    /**
     * Latches once the realm wheel has been requested during the current secondary press, so that
     * the release of that press does not also send the cast packet.
     */
    private static boolean inheritedMistSecondaryWheelOpened = false;
    /**
     * Tick of the secondary press edge, compared against HOLD_THRESHOLD_TICKS while the key stays
     * down.
     */
    private static long inheritedMistSecondaryPressTick = 0L;

    // Spinster primary hold flag
    private static boolean spinsterSpinSentStart = false;

    // shared: suppress tap when wheel opens
    private static boolean suppressTap = false;

    /**
     * Stops m_6144_ primary actions from repeating while the key stays down. The shift path keeps
     * wasDown false, so without this latch every tick would look like a new press edge. It is
     * cleared only when the primary key is up or a screen is open.
     */
    private static boolean cycleLatch = false;

    /** Set when the Sky MARE barrage starts on hold. */
    private static boolean skyBarrageTriggered = false;

    // Mare Blast Charge
    private static boolean mareChargeHolding = false;
    /**
     * Level reached during a MARE charge and sent as the ability index on release; it is capped at
     * 5 for Storm and Rain and at 4 for Cloud.
     */
    private static int mareChargeLevel = 0;
    /**
     * Tick at which the next level may be added. It starts 10 ticks after the hold begins and
     * moves forward 10 ticks per level gained.
     */
    private static long mareChargeNextTick = 0L;
    /**
     * Last level shown to the player; -1 forces the first readout, even at level 0.
     */
    private static int mareChargeLastShown = -1;

    // Lightning Step cooldown (client)
    private static long spinsterStepCooldownEndTick = 0L;
    /**
     * Last whole-second value shown, so the countdown message is only re-sent when the value
     * changes; it returns to -1 once the cooldown has run out.
     */
    private static int spinsterStepLastShownSeconds = -1;

    /**
     * True between a PhantomInvisStart packet and its matching stop, so each start gets exactly
     * one stop, sent either by the secondary release or by sendAllStops.
     */
    private static boolean phantomInvisHeld = false;
    /**
     * True between a PhantomPhaseStart packet and its stop, which is sent on the hold release or
     * by sendAllStops.
     */
    private static boolean phantomPhaseSentStart = false;

    /**
     * Each has* helper asks Curios for the first curio whose m_41720_() is the same instance as
     * one registry item. When f_91074_ is null it returns false without querying. Results are not
     * cached, so a single tick can repeat the same scan several times.
     */
    private static boolean hasPhantomRing(Minecraft mc){
        if (mc.f_91074_ == null) return false;
        return CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                stack -> stack.m_41720_()== ModItems.PHANTOM_RING.get()
        ).isPresent();
    }

    private static boolean hasStormMareRing(Minecraft mc) {
        if (mc.f_91074_ == null) return false;
        return CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                stack -> stack.m_41720_() == ModItems.MARE_RING_STORM.get()
        ).isPresent();
    }

    private static boolean hasSunMareRing(Minecraft mc) {
        if (mc.f_91074_ == null) return false;
        return CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                stack -> stack.m_41720_() == ModItems.MARE_RING_SUN.get()
        ).isPresent();
    }

    private static boolean hasRainMareRing(Minecraft mc) {
        if (mc.f_91074_ == null) return false;
        return CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                stack -> stack.m_41720_() == ModItems.MARE_RING_RAIN.get()
        ).isPresent();
    }

    private static boolean hasCloudMareRing(Minecraft mc) {
        if (mc.f_91074_ == null) return false;
        return CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                stack -> stack.m_41720_() == ModItems.MARE_RING_CLOUD.get()
        ).isPresent();
    }

    private static boolean hasMistMareRing(Minecraft mc) {
        if (mc.f_91074_ == null) return false;
        return CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                stack -> stack.m_41720_() == ModItems.MARE_RING_MIST.get()
        ).isPresent();
    }

    private static boolean hasLightningMareRing(Minecraft mc) {
        if (mc.f_91074_ == null) return false;
        return CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                stack -> stack.m_41720_() == ModItems.MARE_RING_LIGHTNING.get()
        ).isPresent();
    }

    private static boolean hasSkyMareRing(Minecraft mc) {
        if (mc.f_91074_ == null) return false;
        return CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                stack -> stack.m_41720_() == ModItems.MARE_RING_SKY.get()
        ).isPresent();
    }

    private static boolean hasVongolaStormRing(Minecraft mc) {
        if (mc.f_91074_ == null) return false;
        return CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                stack -> stack.m_41720_() == ModItems.STORM_VONGOLA_RING.get()
        ).isPresent();
    }

    private static boolean hasVongolaMistRing(Minecraft mc) {
        if (mc.f_91074_ == null) return false;
        return CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                stack -> stack.m_41720_() == ModItems.MIST_VONGOLA_RING.get()
        ).isPresent();
    }

    private static boolean hasInheritedLightningRing(Minecraft mc) {
        if (mc.f_91074_ == null) return false;
        return CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                stack -> stack.m_41720_() == ModItems.INHERITED_LIGHTNING_RING.get()
        ).isPresent();
    }

    private static boolean hasInheritedMistRing(Minecraft mc) {
        if (mc.f_91074_ == null) return false;
        return CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                stack -> stack.m_41720_() == ModItems.INHERITED_MIST_RING.get()
        ).isPresent();
    }

    /**
     * Requires three things: ClientFlameData must report Sun (the raw value, compared
     * case-insensitively, so null fails), and both the inherited Sun ring and TRUE_HANDWRAPS must
     * be present in curio slots. The flame check runs first and skips both scans when it fails.
     */
    private static boolean hasInheritedSunEquipment(Minecraft mc) {
        if (mc.f_91074_ == null) return false;
        if(!"Sun".equalsIgnoreCase(ClientFlameData.getFlameType())) return false;
        return CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                stack -> stack.m_41720_() == ModItems.INHERITED_SUN_RING.get()
        ).isPresent()
                && CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                        stack -> stack.m_41720_() == ModItems.TRUE_HANDWRAPS.get()
                ).isPresent();
    }

    /**
     * Same check as the other helpers, written as one && so that a null f_91074_ short-circuits
     * before Curios is asked.
     */
    private static boolean hasInheritedCloudRing(Minecraft mc) {
        return mc.f_91074_ != null && CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                stack -> stack.m_41720_() == ModItems.INHERITED_CLOUD_RING.get()
        ).isPresent();
    }

    private static boolean hasInheritedStormRing(Minecraft mc) {
        if (mc.f_91074_ == null) return false;
        return CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                stack -> stack.m_41720_() == ModItems.INHERITED_STORM_RING.get()
        ).isPresent();
    }

    /** Rokudo trident in main hand + inherited Mist ring + Mist flame. */
    private static boolean isInheritedMistTridentReady(Minecraft mc) {
        // Reads the flame from FlameCapability rather than ClientFlameData, then needs the
        // inherited Mist ring and m_21205_() matching ROKUDO_TRIDENT through m_150930_.
        return mc.f_91074_ != null && isMistFlameCapability(mc) && hasInheritedMistRing(mc)
                && mc.f_91074_.m_21205_().m_150930_(ModItems.ROKUDO_TRIDENT.get());
    }

    private static boolean isMistFlameCapability(Minecraft mc) {
        if (mc.f_91074_ == null) return false;
        // A one-element array, because the lambda can only capture effectively final locals. It
        // stays empty when the capability is absent or reports null, which makes the Mist
        // comparison false.
        String[] capFt = {""};
        mc.f_91074_.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(cap -> {
            String type = cap.getFlameType();
            capFt[0] = (type == null) ? "" : type;
        });
        return "Mist".equalsIgnoreCase(capFt[0]);
    }

    private static boolean isStormFlameCapability(Minecraft mc) {
        if (mc.f_91074_ == null) return false;
        // Same pattern as isMistFlameCapability, compared against Storm.
        String[] capFt = {""};
        mc.f_91074_.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(cap -> {
            String type = cap.getFlameType();
            capFt[0] = (type == null) ? "" : type;
        });
        return "Storm".equalsIgnoreCase(capFt[0]);
    }

    /** Inherited Storm ring + Storm flame: primary tap/hold/shift go to Cai. */
    private static boolean isInheritedStormCaiReady(Minecraft mc) {
        // Gates every Cai route. On the secondary key, a press opens CaiFuelRadialScreen. On the
        // primary key, a tap sends the Cai primary, a press with m_6144_ sends the shift variant,
        // and a hold sends the accel hold.
        return mc.f_91074_ != null && isStormFlameCapability(mc) && hasInheritedStormRing(mc);
    }

    /**
     * When true, the secondary key controls invisibility by its level, and the primary key only
     * acts through the phase hold after the threshold.
     */
    private static boolean isPhantomAuthorizedClient(Minecraft mc) {
        if (mc.f_91074_ == null) return false;
        if (!hasPhantomRing(mc)) return false;

        return isMistFlameCapability(mc);
    }

    /**
     * Called on every primary release after a hold and on every tick a screen is open. Charge
     * state is reset first so no later tick can send a stale level. The Spinster spin stop and the
     * two Phantom stops are sent only when their start flag is set. The hold-state, Shigure,
     * Sistema Cai, Electtrico Cornata and Cai accel stops are sent unconditionally, so the server
     * receives them even for holds this client never started.
     */
    private static void sendAllStops() {
        mareChargeHolding = false;
        mareChargeLevel = 0;
        mareChargeNextTick = 0L;
        mareChargeLastShown = -1;

        if (spinsterSpinSentStart) {
            ModMessages.sendToServer(new SpinsterSpinStopC2SPacket());
            spinsterSpinSentStart = false;
        }

        if (phantomInvisHeld) {
            ModMessages.sendToServer(new PhantomInvisStopC2SPacket());
            phantomInvisHeld = false;
        }

        if (phantomPhaseSentStart) {
            ModMessages.sendToServer(new PhantomPhaseStopC2SPacket());
            phantomPhaseSentStart = false;
        }

        ModMessages.sendToServer(new AbilityHoldStatePacket(false, false, false));
        ModMessages.sendToServer(new StopShigureHoldPacket());
        ModMessages.sendToServer(new StopSistemaCaiHoldPacket());
        ModMessages.sendToServer(new StopElecttricoCornataHoldPacket());
        ModMessages.sendToServer(new ServerboundInheritedCaiAccelHoldPacket(false));
        // Clearing holdStarted here is what lets the next press of the primary key begin from a
        // fresh state.
        holdStarted = false;
    }

    /**
     * Starts the server-side hold once the primary key passes the threshold; ft is the
     * letters-only ClientFlameData type. The Cai accel hold is checked first and takes priority
     * over the flame-based cases, unless m_6144_ is active. The MARE rings for Rain, Cloud,
     * Lightning/Thunder and Sky return without sending anything. Storm without the Vongola Storm
     * ring, and any other flame type, also sends nothing.
     */
    private static void startHoldForFlame(Minecraft mc, String ft) {
        if (mc.f_91074_ == null) return;

        if (isInheritedStormCaiReady(mc) && !mc.f_91074_.m_6144_()) {
            ModMessages.sendToServer(new ServerboundInheritedCaiAccelHoldPacket(true));
            suppressTap = true;
            return;
        }

        // MARE RING overrides for Rain/Cloud/Lightning/Sky (hold decides charge)
        if ("Rain".equalsIgnoreCase(ft) && hasRainMareRing(mc)) return;
        if ("Cloud".equalsIgnoreCase(ft) && hasCloudMareRing(mc)) return;
        if (("Lightning".equalsIgnoreCase(ft) || "Thunder".equalsIgnoreCase(ft)) && hasLightningMareRing(mc)) return;
        if ("Sky".equalsIgnoreCase(ft) && hasSkyMareRing(mc)) return;

        if ("Rain".equalsIgnoreCase(ft)) {
            ModMessages.sendToServer(new StartShigureHoldPacket());
        } else if ("Storm".equalsIgnoreCase(ft)) {
            if (hasVongolaStormRing(mc)) {
                ModMessages.sendToServer(new StartSistemaCaiHoldPacket());
            }
        } else if (("Lightning".equalsIgnoreCase(ft) || "Thunder".equalsIgnoreCase(ft))) {
            // Checked here directly. When called from onClientTick, Lightning/Thunder with the
            // Spinster ring has already gone to the spin start instead.
            boolean hasSpinsterRing = CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                    stack -> stack.m_41720_() == ModItems.SPINSTER_RING.get()
            ).isPresent();

            // Don't start electric hold if the Spinster ring is equipped
            if (!hasSpinsterRing) {
                ModMessages.sendToServer(new StartElecttricoCornataHoldPacket());
            }
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so this logic runs once per client tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // With no f_91074_, nothing runs and all static state is kept as it is.
        if (mc.f_91074_ == null) return;

        // --- Any screen open: end holds, no casting ---
        if (mc.f_91080_ != null) {
            // Repeats every tick while f_91080_ is set, so the stop packets are re-sent on each of
            // those ticks. The primary flags are reset so that a key still held when the screen
            // closes is handled as a fresh press edge.
            sendAllStops();
            wasAttackDown = false;
            wasDown = false;
            holdStarted = false;
            suppressTap = true;
            cycleLatch = false;
            skyBarrageTriggered = false;
            // The three wheel screens opened by the secondary key keep the secondary tracking, so
            // the release that follows is matched to the press that opened them. For the Mist
            // trident, wheelOpened stays true and that release casts nothing. For the Rain and Cai
            // wheels, wasSecondaryDown stays true, so a key still down when the wheel closes does
            // not reopen it. Any other screen clears this state.
            if (!(mc.f_91080_ instanceof RadialMistRealmScreen) && !(mc.f_91080_ instanceof CaiFuelRadialScreen)
                    && !(mc.f_91080_ instanceof RadialRainStanceScreen)) {
                inheritedMistSecondaryTracking = false;
                inheritedMistSecondaryWheelOpened = false;
                wasSecondaryDown = false;
            }
            return;
        }

        // --- Use capability type, not ring presence ---
        String ft = ClientFlameData.getFlameType();
        if (ft == null) ft = "";
        // Keeps ASCII letters only; for example, "Sky!" becomes "Sky". An empty or unknown type
        // matches none of the branches below.
        ft = ft.replaceAll("[^A-Za-z]", "");

        // World tick count; it is the clock for the hold threshold, the charge steps and the
        // Lightning Step cooldown.
        long tick = mc.f_91074_.f_19853_.m_46467_();

        boolean attackDown = mc.f_91066_.f_92096_.m_90857_();
        // Rokudo trident: attack press sends the reach attack
        if (attackDown && !wasAttackDown && isInheritedMistTridentReady(mc)) {
            ModMessages.sendToServer(new ServerboundRokudoTridentReachAttackPacket());
        }
        // Updated on every tick that gets past the screen check, whether or not the trident is
        // ready, so only a real press edge fires the reach attack.
        wasAttackDown = attackDown;

        // Advanced here on every processed tick, so it is not advanced while a screen is open; the
        // Vongola Lightning secondary tap starts it with a value of 12.
        ThunderSetClientDelay.clientTick();

        // --- Secondary key: radial wheels, Rokudo hold/tap, Phantom invisibility, flame toggles ---
        boolean secondaryDown = RingKeyBindings.ACTIVATE_SECONDARY_ABILITY.m_90857_();

        // These readiness checks are computed once, so the secondary and primary sections route on
        // the same values within this tick.
        boolean phantomAuthorized = isPhantomAuthorizedClient(mc);
        boolean inheritedMistTridentReady = isInheritedMistTridentReady(mc);
        boolean inheritedStormCaiReady = isInheritedStormCaiReady(mc);

        // The five secondary branches are exclusive and are tested in this order: Rain with the
        // inherited Rain ring and inherited_rain_longsword in m_21205_, then Cai, then the Mist
        // trident, then Phantom, then the per-flame fallback. A setup that matches several only
        // gets the first.
        if (mc.f_91074_ != null && "Rain".equalsIgnoreCase(ft)
                && CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                        stack -> stack.m_41720_() == ModItems.INHERITED_RAIN_RING.get()
                ).isPresent()
                && mc.f_91074_.m_21205_().m_150930_(ForgeRegistries.ITEMS.getValue(
                        ResourceLocation.m_214293_("vongolafamily", "inherited_rain_longsword")))) {
            // Press edge only. The early return skips the primary key and the HUD for this tick,
            // and wasSecondaryDown is set first so the next tick sees no new edge.
            if (secondaryDown && !wasSecondaryDown) {
                mc.m_91152_(new RadialRainStanceScreen(RingKeyBindings.ACTIVATE_SECONDARY_ABILITY));
                wasSecondaryDown = true;
                return;
            }
            wasSecondaryDown = secondaryDown;
        } else if (inheritedStormCaiReady) {
            if (secondaryDown && !wasSecondaryDown) {
                // Same pattern as the Rain wheel; the later primary-key routes for Cai are not
                // affected by this branch.
                mc.m_91152_(new CaiFuelRadialScreen(RingKeyBindings.ACTIVATE_SECONDARY_ABILITY));
                wasSecondaryDown = true;
                return;
            }
            wasSecondaryDown = secondaryDown;
        } else if (inheritedMistTridentReady) {
            if (secondaryDown && !wasSecondaryDown) {
                // The press edge starts the timing. Holding past HOLD_THRESHOLD_TICKS requests the
                // realm wheel, while releasing sooner casts.
                inheritedMistSecondaryTracking = true;
                inheritedMistSecondaryWheelOpened = false;
                inheritedMistSecondaryPressTick = tick;
            }
            // For example, if the key is pressed at tick 500, the wheel is requested at tick 506
            // when the key is still down; if it is released at tick 503, the cast is sent instead.
            // wheelOpened prevents a second request within the same press.
            if (secondaryDown && inheritedMistSecondaryTracking && !inheritedMistSecondaryWheelOpened
                    && tick - inheritedMistSecondaryPressTick >= HOLD_THRESHOLD_TICKS) {
                inheritedMistSecondaryWheelOpened = true;
                mc.m_91152_(new RadialMistRealmScreen(RingKeyBindings.ACTIVATE_SECONDARY_ABILITY));
                wasSecondaryDown = true;
                return;
            }
            // A release sends the cast only if no wheel was opened. This clears tracking in both
            // cases, so a later release without a tracked press does nothing.
            if (!secondaryDown && wasSecondaryDown && inheritedMistSecondaryTracking) {
                if (!inheritedMistSecondaryWheelOpened) {
                    ModMessages.sendToServer(new ServerboundActivateInheritedMistSecondaryPacket());
                }
                inheritedMistSecondaryTracking = false;
                inheritedMistSecondaryWheelOpened = false;
            }
            wasSecondaryDown = secondaryDown;
        } else if (phantomAuthorized) {
            // Clears any Mist trident tracking left from an earlier press, so it cannot produce a
            // cast through this branch later.
            inheritedMistSecondaryTracking = false;
            inheritedMistSecondaryWheelOpened = false;
            // Invisibility follows the key level rather than its edges: it starts while the key is
            // down and stops once it is released. phantomInvisHeld ensures one packet per change.
            if (secondaryDown && !phantomInvisHeld) {
                ModMessages.sendToServer(new PhantomInvisStartC2SPacket());
                phantomInvisHeld = true;
            } else if (!secondaryDown && phantomInvisHeld) {
                ModMessages.sendToServer(new PhantomInvisStopC2SPacket());
                phantomInvisHeld = false;
            }
            wasSecondaryDown = secondaryDown;
        } else {
        // The fallback acts on the press edge only and re-reads ClientFlameData. The first
        // matching flame and equipment pair wins; for example, Cloud with the inherited Cloud ring
        // under m_6144_ sends Bite To Death even when a Cloud MARE ring is also equipped.
        if (secondaryDown && !wasSecondaryDown) {
            String ft2 = ClientFlameData.getFlameType();
            if (ft2 == null) ft2 = "";
            ft2 = ft2.replaceAll("[^A-Za-z]", "");

            // Storm MARE tap → toggle Crimson Flame (Storm + MARE)
            if ("Storm".equalsIgnoreCase(ft2) && hasStormMareRing(mc)) {
                ModMessages.sendToServer(new ToggleMareCrimsonPacket());
            }

            else if ("Sun".equalsIgnoreCase(ft2) && hasInheritedSunEquipment(mc)) {
                // Inherited Sun equipment sends ability index 5 with m_6144_ and 4 without.
                // Because this comes before the Sun MARE check, that toggle is not reached while
                // the inherited set is worn.
                if(mc.f_91074_.m_6144_()){
                    ModMessages.sendToServer(new TriggerRingAbilityPacket(5,false));
                }else ModMessages.sendToServer(new TriggerRingAbilityPacket(4,false));
            }
            // Sun MARE tap → toggle Sun Flame (needs Sun + MARE)
            else if ("Sun".equalsIgnoreCase(ft2) && hasSunMareRing(mc)) {
                ModMessages.sendToServer(new ToggleMareSunPacket());
            }

            // rain tap overmode
            else if ("Rain".equalsIgnoreCase(ft2) && hasRainMareRing(mc)) {
                ModMessages.sendToServer(new ToggleMareRainPacket());
            }

            // cloud tap overmode
            else if ("Cloud".equalsIgnoreCase(ft2) && hasInheritedCloudRing(mc)
                    && mc.f_91074_.m_6144_()) {
                ModMessages.sendToServer(new ServerboundBiteToDeathZonePacket());
            }
            else if ("Cloud".equalsIgnoreCase(ft2) && hasCloudMareRing(mc)) {
                ModMessages.sendToServer(new ToggleMareCloudPacket());
            }

            // Sky MARE tap
            else if ("Sky".equalsIgnoreCase(ft2) && hasSkyMareRing(mc)) {
                // Sends ability 2 when m_150110_().f_35935_ is set, otherwise 3 when m_20096_()
                // holds; when neither is true, the tap sends nothing.
                if (mc.f_91074_.m_150110_().f_35935_) {
                    ModMessages.sendToServer(new TriggerRingAbilityPacket(2, false)); // tap while flying
                } else if (mc.f_91074_.m_20096_()) {
                    ModMessages.sendToServer(new TriggerRingAbilityPacket(3, false)); // tap on ground
                }
            }

            // Mist MARE tap → toggle Mist overmode
            else if ("Mist".equalsIgnoreCase(ft2) && hasMistMareRing(mc)) {
                ModMessages.sendToServer(new ToggleMareMistPacket());
            }

            else if (("Lightning".equalsIgnoreCase(ft2) || "Thunder".equalsIgnoreCase(ft2))
                    && hasLightningMareRing(mc)) {
                ModMessages.sendToServer(new ToggleMareLightningPacket());
            }

            // Rain → transform bamboo to Shigure
            else if ("Rain".equalsIgnoreCase(ft2)) {
                // Reached for Rain without the Rain MARE ring, and only when the longsword branch
                // above did not match.
                ModMessages.sendToServer(new TransformBambooToShigurePacket());
            }

            // Lightning/Thunder (tap)
            else if ("Lightning".equalsIgnoreCase(ft2) || "Thunder".equalsIgnoreCase(ft2)) {
                // The order below is: inherited Lightning ring, Spinster with m_6144_, Vongola
                // Lightning ring, then Spinster alone. The Vongola ring path sends no packet here;
                // it plays THUNDER_SET locally and passes a 12-tick delay to
                // ThunderSetClientDelay.
                boolean hasLightningRing = CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                        stack -> stack.m_41720_() == ModItems.LIGHTNING_VONGOLA_RING.get()
                ).isPresent();

                boolean hasSpinsterRing = CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                        stack -> stack.m_41720_() == ModItems.SPINSTER_RING.get()
                ).isPresent();

                if(hasInheritedLightningRing(mc)){
                    ModMessages.sendToServer(new ActivateInheritedThunderSetC2SPacket());
                } else if (hasSpinsterRing && mc.f_91074_.m_6144_()) {
                    ModMessages.sendToServer(new SpinsterActivateTruePotentialC2SPacket());
                } else if (hasLightningRing) {
                    mc.f_91074_.m_5496_(ModSounds.THUNDER_SET.get(), 1.0f, 1.0f);
                    ThunderSetClientDelay.start(12);
                } else if (hasSpinsterRing) {
                    // Spinster without shift → golden weapon
                    ModMessages.sendToServer(new SpinsterSummonGoldenWeaponC2SPacket());
                }
            }

            // Mist (six paths) needs the Vongola Mist ring
            else if ("Mist".equalsIgnoreCase(ft2)) {
                boolean hasMistRing = CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                        stack -> stack.m_41720_() == ModItems.MIST_VONGOLA_RING.get()
                ).isPresent();
                // Without the Vongola Mist ring, this early return also skips the primary-key
                // handling and the HUD for this tick.
                if (!hasMistRing) {
                    // No Vongola Mist ring: only update the key state
                    wasSecondaryDown = secondaryDown;
                    return;
                }

                ModMessages.sendToServer(new CycleMistSixPathsPacket());
            }
        }

            // Runs on every fallback tick, so edge detection keeps up with the key even when no
            // case matched.
            wasSecondaryDown = secondaryDown;
        }

        // --- Primary key: hold gating + shift=cycle / tap=triggers (capability-based) ---
        boolean down = RingKeyBindings.ACTIVATE_RING_ABILITY.m_90857_();

        // Looked up once for the primary section and reused by the hold gating and by the
        // threshold step.
        boolean hasSpinsterRingNow = CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                stack -> stack.m_41720_() == ModItems.SPINSTER_RING.get()
        ).isPresent();

        // These three flags report the raw key level to the server on every tick that gets this
        // far, including during a tap, and they do not depend on holdStarted. Rain needs no Rain
        // MARE ring, Lightning/Thunder needs neither Spinster nor Lightning MARE, and Storm needs
        // the Vongola Storm ring.
        boolean holdRainHB =
                down
                        && "Rain".equalsIgnoreCase(ft)
                        && !hasRainMareRing(mc);

        boolean holdLightningHB =
                down
                        && ("Lightning".equalsIgnoreCase(ft) || "Thunder".equalsIgnoreCase(ft))
                        && !hasSpinsterRingNow
                        && !hasLightningMareRing(mc);

        boolean holdStormHB =
                down
                        && "Storm".equalsIgnoreCase(ft)
                        && hasVongolaStormRing(mc);

        ModMessages.sendToServer(new AbilityHoldStatePacket(holdRainHB, holdLightningHB, holdStormHB));

        if (down && !wasDown) {
            // press edge
            if ("Sun".equalsIgnoreCase(ft) && !mc.f_91074_.m_6144_() && hasInheritedSunEquipment(mc)) {
                ModMessages.sendToServer(new ServerboundInheritedSunMaxCannonPacket());
                wasDown = true;
                holdStarted = false;
                pressStartTick = tick;
                suppressTap = true;
                skyBarrageTriggered = false;
                return;
            }

            // Phantom takes the press without casting anything. Its only effect comes after the
            // threshold, when the held branch sends the phase start, and suppressTap stops a short
            // press from doing anything on release.
            if (phantomAuthorized) {
                wasDown = true;
                holdStarted = false;
                pressStartTick = tick;
                suppressTap = true;
                skyBarrageTriggered = false;
                return;
            }

            // With m_6144_, the press becomes a one-shot cycle or shift action, sent once per
            // press because of cycleLatch. wasDown stays false, so this press never reaches the
            // held or release branches and never starts a hold.
            if (mc.f_91074_.m_6144_()) {
                if (cycleLatch) return;
                cycleLatch = true;

                suppressTap = true;
                wasDown = false;
                holdStarted = false;
                skyBarrageTriggered = false;

                if (inheritedStormCaiReady) {
                    ModMessages.sendToServer(new ServerboundInheritedCaiShiftPrimaryPacket());
                    return;
                }

                // Chooses by the FlameCapability type here, whereas the rest of the primary
                // section uses the stripped ClientFlameData value. The MARE variants and inherited
                // Sun send ability 0 with true; the others cycle the flame's form or move.
                String[] capFt = {""};
                mc.f_91074_.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(cap -> {
                    String type = cap.getFlameType();
                    capFt[0] = (type == null) ? "" : type;
                });

                if ("Rain".equalsIgnoreCase(capFt[0])) {
                   if(hasRainMareRing(mc)){
                       ModMessages.sendToServer(new TriggerRingAbilityPacket(0, true));
                   }else ModMessages.sendToServer(new CycleShigureFormPacket());
                } else if ("Cloud".equalsIgnoreCase(capFt[0]) && hasInheritedCloudRing(mc)) {
                    // The inherited Cloud ring comes before the Cloud MARE ring, so the tonfa
                    // summon wins when both are equipped.
                    ModMessages.sendToServer(new ServerboundSummonPhantomTonfaPacket());
                } else if ("Cloud".equalsIgnoreCase(capFt[0])) {
                    if (hasCloudMareRing(mc)) {
                        ModMessages.sendToServer(new TriggerRingAbilityPacket(0, true));
                    }
                } else if ("Lightning".equalsIgnoreCase(capFt[0]) || "Thunder".equalsIgnoreCase(capFt[0])) {
                    if (hasLightningMareRing(mc)) {
                        ModMessages.sendToServer(new TriggerRingAbilityPacket(0, true));
                    } else {
                        ModMessages.sendToServer(new CycleLightningMovePacket());
                    }

                } else if ("Sun".equalsIgnoreCase(capFt[0])) {
                    if(hasInheritedSunEquipment(mc)){
                        ModMessages.sendToServer(new TriggerRingAbilityPacket(0, true));
                    } else ModMessages.sendToServer(new CycleSunMovePacket());
                } else if ("Sky".equalsIgnoreCase(capFt[0])) {
                    if (hasSkyMareRing(mc)) {
                        ModMessages.sendToServer(new TriggerRingAbilityPacket(0, true));
                    }
                } else if ("Storm".equalsIgnoreCase(capFt[0])) {
                    if (hasStormMareRing(mc)) {
                        // Storm + MARE: shift-tap
                        ModMessages.sendToServer(new TriggerRingAbilityPacket(0, true));
                    } else if (hasVongolaStormRing(mc)) {
                        ModMessages.sendToServer(new CycleSistemaCaiModePacket());
                    }
                }

                return;
            }

            // normal press
            wasDown = true;
            holdStarted = false;
            pressStartTick = tick;
            suppressTap = false;
            skyBarrageTriggered = false;

            return;
        }

        if (down && wasDown) {
            // held
            long heldTicks = tick - pressStartTick;

            // Activating m_6144_ at any point during the hold cancels the tap that a short release
            // would otherwise cast.
            if (mc.f_91074_.m_6144_()) {
                suppressTap = true;
            }

            // Runs once per press, on the first tick where heldTicks >= 6. The branches are tested
            // in order and each one returns, so only one hold action starts; Sky MARE falls
            // through to the later checks when f_35935_ is not set.
            if (!holdStarted && heldTicks >= HOLD_THRESHOLD_TICKS) {
                holdStarted = true;
                if (phantomAuthorized) {
                    if (!phantomPhaseSentStart) {
                        ModMessages.sendToServer(new PhantomPhaseStartC2SPacket());
                        phantomPhaseSentStart = true;
                    }
                    return;
                }

                if ("Mist".equalsIgnoreCase(ft)
                        && hasInheritedMistRing(mc)
                        && !mc.f_91074_.m_6144_()) {
                    suppressTap = true; // important: don't fire cast on release
                    // Passes RadialConstructScreen to m_91152_. The suppressTap set just above
                    // keeps the release from casting; while f_91080_ is set, the screen branch
                    // clears the hold flags on each tick.
                    mc.m_91152_(new RadialConstructScreen(RingKeyBindings.ACTIVATE_RING_ABILITY));
                    return;
                }

                if ("Sky".equalsIgnoreCase(ft) && hasSkyMareRing(mc) && !mc.f_91074_.m_6144_()) {
                    if (mc.f_91074_.m_150110_().f_35935_) {
                        ModMessages.sendToServer(new TriggerRingAbilityPacket(1, false)); // SkyBarrage
                        skyBarrageTriggered = true;
                        suppressTap = true;
                        return;
                    }

                }

                // Storm, Rain and Cloud MARE holds only arm the charge here. The first level can
                // arrive 10 ticks later, and the level reached is sent on release.
                if ("Storm".equalsIgnoreCase(ft) && hasStormMareRing(mc) && !mc.f_91074_.m_6144_()) {
                    mareChargeHolding = true;
                    mareChargeLevel = 0;
                    mareChargeNextTick = tick + 10L; // +1 per 0.5s
                    mareChargeLastShown = -1;
                    return;
                }

                if ("Rain".equalsIgnoreCase(ft) && hasRainMareRing(mc) && !mc.f_91074_.m_6144_()) {
                    mareChargeHolding = true;
                    mareChargeLevel = 0;
                    mareChargeNextTick = tick + 10L; // +1 per 0.5s
                    mareChargeLastShown = -1;
                    return;
                }

                if("Cloud".equalsIgnoreCase(ft) && hasCloudMareRing(mc) && !mc.f_91074_.m_6144_()){
                    mareChargeHolding = true;
                    mareChargeLevel = 0;
                    mareChargeNextTick = tick + 10L; // Every 0.5s
                    mareChargeLastShown = -1;
                    return;
                }

                // Any Mist type that reaches this point stops here: with the Mist MARE ring it
                // sends ability 0 with true once; otherwise the hold does nothing.
                if("Mist".equalsIgnoreCase(ft)){
                    if(hasMistMareRing(mc)){
                        ModMessages.sendToServer(new TriggerRingAbilityPacket(0, true));
                    }
                    return;
                }

                // --- HOLD intent resolution (NO casting here) ---
                if (hasLightningMareRing(mc) &&
                        ("Lightning".equalsIgnoreCase(ft) || "Thunder".equalsIgnoreCase(ft))) {
                    // DO NOTHING on hold — MARE tap decides cast
                    return;
                }

                // Spinster with Lightning/Thunder sends the spin start once per hold; sendAllStops
                // sends the matching stop when the key is released.
                if (hasSpinsterRingNow && ("Lightning".equalsIgnoreCase(ft) || "Thunder".equalsIgnoreCase(ft))) {
                    if (!spinsterSpinSentStart) {
                        ModMessages.sendToServer(new SpinsterSpinStartC2SPacket());
                        spinsterSpinSentStart = true;
                    }
                } else {
                    startHoldForFlame(mc, ft);
                }

            }

            // Storm charge, evaluated on every held tick. It stops advancing, but keeps its level,
            // if m_6144_ becomes active or the Storm MARE ring is removed.
            if (mareChargeHolding
                    && "Storm".equalsIgnoreCase(ft)
                    && hasStormMareRing(mc)
                    && !mc.f_91074_.m_6144_()) {

                // Each level needs m_36324_().m_38702_() >= 2 + current level. For example, with
                // the hold at tick 206, level 1 can arrive at 216 if the value is at least 2, and
                // level 5 at 256 if it is at least 6.
                while (mareChargeLevel < 5 && tick >= mareChargeNextTick) {
                    int requiredFoodForNextLevel = 2 + mareChargeLevel; // Level 1 -> need >=2 ... Level 5 -> need >=6

                    // On a shortfall, mareChargeNextTick is left unchanged. When the value later
                    // rises, the while loop can add several levels in one tick to catch up.
                    if (mc.f_91074_.m_36324_().m_38702_() < requiredFoodForNextLevel) {
                        break;
                    }

                    mareChargeLevel++;
                    mareChargeNextTick += 10L;
                }

                // The action-bar readout is only re-sent when the level changes.
                if (mareChargeLevel != mareChargeLastShown) {
                    mareChargeLastShown = mareChargeLevel;
                    mc.f_91074_.m_5661_(Component.m_237113_("Mare Blast Charge: " + mareChargeLevel), true);
                }
            }

            if (mareChargeHolding
                    && "Rain".equalsIgnoreCase(ft)
                    && hasRainMareRing(mc)
                    && !mc.f_91074_.m_6144_()) {

                // Rain has no requirement: one level per 10 ticks up to 5. A hold starting at tick
                // 206 reaches level 5 at tick 256.
                while (mareChargeLevel < 5 && tick >= mareChargeNextTick) {
                    mareChargeLevel++;
                    mareChargeNextTick += 10L; // +1 per 0.5s
                }

                if (mareChargeLevel != mareChargeLastShown) {
                    mareChargeLastShown = mareChargeLevel;
                    mc.f_91074_.m_5661_(Component.m_237113_("Sea Shell Charge: " + mareChargeLevel), true);
                }
            }

            if(mareChargeHolding && "Cloud".equalsIgnoreCase(ft) && hasCloudMareRing(mc) && !mc.f_91074_.m_6144_()){
                // Cloud stops at level 4. The readout adds 1, so it shows values 1 to 5 while the
                // packet sends 0 to 4.
                while (mareChargeLevel<4 && tick>= mareChargeNextTick){
                    mareChargeLevel++;
                    mareChargeNextTick += 10L; // +1 per 0.5s
                }

                if (mareChargeLevel != mareChargeLastShown) {
                    mareChargeLastShown = mareChargeLevel;
                    mc.f_91074_.m_5661_(Component.m_237113_("Cloud Burst Charge: " + (mareChargeLevel + 1)), true); // +1 for UI
                }
            }

            // Held ticks always end here, so the Lightning Step readout below is not refreshed
            // while the primary key is down.
            return;
        }

        // --- reset shift latch when released ---
        if (!down) {
            // Releasing the key is the only way, apart from a screen, to re-arm the m_6144_
            // one-shot action.
            cycleLatch = false;
        }

        if (!down && wasDown) {
            // release
            if (holdStarted) {
                if (phantomPhaseSentStart) {
                    ModMessages.sendToServer(new PhantomPhaseStopC2SPacket());
                    phantomPhaseSentStart = false;
                }
                if (mareChargeHolding
                        && "Storm".equalsIgnoreCase(ft)
                        && hasStormMareRing(mc)
                        && !mc.f_91074_.m_6144_()) {

                    ModMessages.sendToServer(new TriggerRingAbilityPacket(mareChargeLevel, false));
                    sendAllStops();
                }
                else if (mareChargeHolding
                        && "Rain".equalsIgnoreCase(ft)
                        && hasRainMareRing(mc)
                        && !mc.f_91074_.m_6144_()) {

                    ModMessages.sendToServer(new TriggerRingAbilityPacket(mareChargeLevel, false));
                    sendAllStops();
                }else if (mareChargeHolding
                        && "Cloud".equalsIgnoreCase(ft)
                        && hasCloudMareRing(mc)
                        && !mc.f_91074_.m_6144_()) {

                    ModMessages.sendToServer(new TriggerRingAbilityPacket(mareChargeLevel, false));
                    sendAllStops();
                } else if (mareChargeHolding
                        && "Mist".equalsIgnoreCase(ft)
                        && hasMistMareRing(mc)
                        && !mc.f_91074_.m_6144_()) {

                    ModMessages.sendToServer(new TriggerRingAbilityPacket(mareChargeLevel, false));
                    sendAllStops();
                } else {
                    sendAllStops();
                }
            } else if (!suppressTap) {
                // Phantom never casts on a tap; its only primary action is the phase hold.
                if (phantomAuthorized) {
                    wasDown = false;
                    suppressTap = false;
                    skyBarrageTriggered = false;
                    return;
                }

                if (inheritedStormCaiReady) {
                    // The Cai tap takes priority over every flame-based tap below.
                    ModMessages.sendToServer(new ServerboundInheritedCaiPrimaryPacket());
                    wasDown = false;
                    suppressTap = false;
                    skyBarrageTriggered = false;
                    return;
                }

                // Spinster STEP (Lightning/Thunder): tap while sprinting
                if (mc.f_91074_.m_20142_() && ("Lightning".equalsIgnoreCase(ft) || "Thunder".equalsIgnoreCase(ft))
                        && !hasLightningMareRing(mc)) {
                    // Reached when m_20142_ is true for Lightning/Thunder without the MARE ring.
                    // This branch always returns, so without Spinster the tap does nothing, even
                    // with the Vongola Lightning ring.
                    boolean hasSpinsterRing = CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                            stack -> stack.m_41720_() == ModItems.SPINSTER_RING.get()
                    ).isPresent();

                    if (!hasSpinsterRing && !hasLightningMareRing(mc)) {
                        wasDown = false;
                        suppressTap = false;
                        skyBarrageTriggered = false;
                        return;
                    }

                    if (!hasLightningMareRing(mc)) {
                        mc.f_91074_.m_5496_(SoundEvents.f_12517_, 0.7f, 1.7f);
                        // The cooldown is only reset once it has expired. For example, a tap at
                        // tick 1000 sets the end to 1100, and another tap at tick 1050 leaves it
                        // at 1100.
                        if (tick >= spinsterStepCooldownEndTick) {
                            spinsterStepCooldownEndTick = tick + 100L;
                        }

                        // The packet is sent even during the client cooldown; the cooldown only
                        // drives the readout.
                        ModMessages.sendToServer(new SpinsterLightningStepC2SPacket());
                    }

                    wasDown = false;
                    suppressTap = false;
                    skyBarrageTriggered = false;
                    return;
                }

                // Spinster ring without MARE: primary tap does nothing for Lightning/Thunder
                if (("Lightning".equalsIgnoreCase(ft) || "Thunder".equalsIgnoreCase(ft))) {
                    boolean hasSpinsterRing = CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                            stack -> stack.m_41720_() == ModItems.SPINSTER_RING.get()
                    ).isPresent();
                    // Spinster without the Lightning MARE ring casts nothing on a plain tap; its
                    // actions come from the sprint tap, the hold and the secondary key.
                    if (hasSpinsterRing && !hasLightningMareRing(mc)) {
                        wasDown = false;
                        suppressTap = false;
                        skyBarrageTriggered = false;
                        return;
                    }
                }

                // tap casts by flame type
                if ("Mist".equalsIgnoreCase(ft) && hasMistMareRing(mc)) {
                    // The first match wins: Mist MARE comes before the Vongola Mist ring, and both
                    // Rain cases send the same ability 0 packet.
                    ModMessages.sendToServer(new TriggerRingAbilityPacket(0,false));
                }else if("Mist".equalsIgnoreCase(ft) && hasVongolaMistRing(mc)) {
                    ModMessages.sendToServer(new ActivateMistSixPathsPacket());
                } else if("Storm".equalsIgnoreCase(ft)&& hasStormMareRing(mc)){
                    ModMessages.sendToServer(new TriggerRingAbilityPacket(0,false));
                } else if ("Rain".equalsIgnoreCase(ft) && hasRainMareRing(mc)){
                    ModMessages.sendToServer(new TriggerRingAbilityPacket(0,false));
                } else if ("Rain".equalsIgnoreCase(ft)) {
                    ModMessages.sendToServer(new TriggerRingAbilityPacket(0,false));
                } else if ("Sun".equalsIgnoreCase(ft)) {
                    // Inherited Sun equipment sends nothing here, because its primary action
                    // already fired on the press.
                    if (!hasInheritedSunEquipment(mc)) {
                        ModMessages.sendToServer(new TriggerRingAbilityPacket(0,false));
                    }
                } else if ("Cloud".equalsIgnoreCase(ft) && hasInheritedCloudRing(mc)) {
                    // The inherited Cloud ring comes before the Cloud MARE ring, so Restraint is
                    // sent when both are equipped.
                    ModMessages.sendToServer(new ServerboundCloudRestraintPacket());
                } else if ("Cloud".equalsIgnoreCase(ft) && hasCloudMareRing(mc)) {
                    ModMessages.sendToServer(new TriggerRingAbilityPacket(0,false));
                } else if ("Sky".equalsIgnoreCase(ft) && hasSkyMareRing(mc)) {
                    ModMessages.sendToServer(new TriggerRingAbilityPacket(0,false));
                } else if ("Lightning".equalsIgnoreCase(ft) || "Thunder".equalsIgnoreCase(ft)) {
                    if(hasInheritedLightningRing(mc)){
                        ModMessages.sendToServer(new ThunderFollowsLightningC2SPacket());
                    }else {
                        boolean hasVongolaLightningRing = CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                                stack -> stack.m_41720_() == ModItems.LIGHTNING_VONGOLA_RING.get()
                        ).isPresent();

                        // With neither the MARE ring nor the Vongola Lightning ring, the tap sends
                        // nothing.
                        if (hasLightningMareRing(mc) || hasVongolaLightningRing) {
                            ModMessages.sendToServer(new TriggerRingAbilityPacket(0,false));
                        }
                    }
                }
            }

            // Reached after every release that did not return early, so the next press starts with
            // suppressTap false.
            wasDown = false;
            suppressTap = false;
            skyBarrageTriggered = false;
        }

        // HUD

        if (tick < spinsterStepCooldownEndTick) {
            // Rounded up to whole seconds at 20 ticks each; for example, 41 ticks left gives
            // ceil(2.05) = 3.
            int secondsLeft = (int) Math.ceil((spinsterStepCooldownEndTick - tick) / 20.0);
            if (secondsLeft != spinsterStepLastShownSeconds) {
                spinsterStepLastShownSeconds = secondsLeft;
                mc.f_91074_.m_5661_(Component.m_237113_("Lightning Step: " + secondsLeft + "s"), true);
            }
        } else {
            // Reset so that the next cooldown shows its first value even if that value equals the
            // last one shown.
            spinsterStepLastShownSeconds = -1;
        }
    }
}
