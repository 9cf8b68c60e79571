/*
 * Keeps each player's entry in FamilySavedData in step with the live player across ticks, logins
 * and logouts. On the tick path it copies the flame from FlameCapability and the position into the
 * saved data, and periodically pushes the family to its members. It also applies effects in tiers
 * when other members of the same family are inside the area built from PROXIMITY_RADIUS. Login and
 * logout flip the member's online flag, call m_77762_ on the data and resync the family. Every
 * handler first looks up the family by the player's m_20148_ and does no family work when that
 * lookup returns null.
 */
package com.example.vongolafamily.family.event;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.family.common.Family;
import com.example.vongolafamily.family.common.FamilyMember;
import com.example.vongolafamily.family.common.FlameType;
import com.example.vongolafamily.family.data.FamilySavedData;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles the Synergy effects when family members are together.
 * Monitors flame types and provides buffs when family members are near each other.
 */
@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class FamilySynergyHandler {

    /**
     * Amount passed to m_82400_ on the player's m_20191_ box to form the area searched for nearby
     * family members.
     */
    private static final double PROXIMITY_RADIUS = 16.0D;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Work happens only in the END phase and only when m_5776_ on the player's level is false,
        // so of the two tick phases just one ever does anything.
        if (event.phase == TickEvent.Phase.END && !event.player.f_19853_.m_5776_()) {
            // The outer gate passes only when f_19797_ is a multiple of 20, and the checks for 60
            // and 40 sit inside it. For example, 120 passes all three, 60 passes the sync but not
            // the particles, and 40 passes the particles but not the sync.
            if (event.player instanceof ServerPlayer serverPlayer && serverPlayer.f_19797_ % 20 == 0) {
                ServerLevel level = serverPlayer.m_9236_();
                FamilySavedData data = FamilySavedData.get(level);
                Family family = data.getPlayerFamily(serverPlayer.m_20148_());

                if (family != null) {
                    // Update member flame type from capability, and position
                    FlameType currentFlame = serverPlayer.getCapability(FlameCapability.FLAME_CAPABILITY)
                            .map(flame -> FlameType.fromString(flame.getFlameType()))
                            .orElse(FlameType.NONE);

                    // A player without the capability is passed as FlameType.NONE, not skipped, so
                    // updateMemberFlame gets a value on every pass.
                    data.updateMemberFlame(serverPlayer.m_20148_(), currentFlame);
                    data.updatePlayerPosition(serverPlayer);

                    // Sync family data periodically (every 3 seconds)
                    if (serverPlayer.f_19797_ % 60 == 0) {
                        // The sync goes to the whole family, and every online member's own tick
                        // reaches this line, so with several members online the family is pushed
                        // once per member.
                        data.syncFamilyToMembers(family, serverPlayer.m_20194_());
                    }

                    // Synergy logic
                    List<ServerPlayer> nearbyFamilyMembers = level.m_6443_(
                            ServerPlayer.class,
                            serverPlayer.m_20191_().m_82400_(PROXIMITY_RADIUS),
                            (other) -> other != serverPlayer && family.hasMember(other.m_20148_())
                    );

                    // The predicate drops the player itself and anyone outside this family, so the
                    // count covers other members only: a lone member gets 0 and no effects.
                    int nearbyCount = nearbyFamilyMembers.size();

                    // Effects stack by count: one nearby member gives the first two, two add a
                    // third, and three or more add a fourth. Each is applied with duration 60,
                    // amplifier 0, ambient true, visible false and icon shown.
                    if (nearbyCount > 0) {
                        serverPlayer.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 60, 0, true, false, true));
                        serverPlayer.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 60, 0, true, false, true));

                        if (nearbyCount >= 2) {
                            serverPlayer.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 60, 0, true, false, true));
                        }

                        if (nearbyCount >= 3) {
                            serverPlayer.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 60, 0, true, false, true));
                        }

                        // Particles appear at one above m_20186_ with count 3 and spread 0.2, 0.4,
                        // 0.2, and only on passes where f_19797_ is also a multiple of 40.
                        if (serverPlayer.f_19797_ % 40 == 0) {
                            level.m_8767_(ParticleTypes.f_123745_,
                                    serverPlayer.m_20185_(), serverPlayer.m_20186_() + 1, serverPlayer.m_20189_(),
                                    3, 0.2, 0.4, 0.2, 0.02);
                        }
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            FamilySavedData data = FamilySavedData.get(serverPlayer.m_9236_());
            Family family = data.getPlayerFamily(serverPlayer.m_20148_());
            if (family != null) {
                FamilyMember member = family.getMember(serverPlayer.m_20148_());
                // If the family exists but getMember returns null, the online, flame and position
                // updates are skipped, but the player is still sent syncPlayerFamily below.
                if (member != null) {
                    member.setOnline(true);
                    // Sync flame on login
                    FlameType currentFlame = serverPlayer.getCapability(FlameCapability.FLAME_CAPABILITY)
                            .map(flame -> FlameType.fromString(flame.getFlameType()))
                            .orElse(FlameType.NONE);
                    data.updateMemberFlame(serverPlayer.m_20148_(), currentFlame);
                    // The position stored is x, y, z together with m_135782_ of the level's
                    // m_46472_.
                    member.updatePosition(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(), serverPlayer.f_19853_.m_46472_().m_135782_());
                    data.m_77762_();
                    // The family is pushed to all members after the data is marked, so the others
                    // receive the new online state and flame.
                    data.syncFamilyToMembers(family, serverPlayer.m_20194_());
                }
                data.syncPlayerFamily(serverPlayer);
            } else {
                // A player with no family still gets syncPlayerFamily, so every login of a
                // ServerPlayer ends with this call.
                data.syncPlayerFamily(serverPlayer);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            FamilySavedData data = FamilySavedData.get(serverPlayer.m_9236_());
            Family family = data.getPlayerFamily(serverPlayer.m_20148_());
            if (family != null) {
                FamilyMember member = family.getMember(serverPlayer.m_20148_());
                if (member != null) {
                    // Logout only clears the online flag and resyncs, so the flame and position
                    // keep their last recorded values.
                    member.setOnline(false);
                    data.m_77762_();
                    data.syncFamilyToMembers(family, serverPlayer.m_20194_());
                }
            }
        }
    }
}
