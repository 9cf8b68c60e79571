/*
 * Registers the operator command resetabilitycooldowns, which clears the mod's ability timers for
 * one player. It targets the sender when no argument is given, or the named player otherwise. Both
 * branches call resetPlayerCooldowns. That method turns off any Mare ring effect that is still
 * running, through MareRingEvents. It then rewrites or drops that ring's persistent-data keys,
 * calls each inherited ability handler's resetCooldown, and clears the Phantom Barrier Mirror's
 * item cooldown.
 */
package com.example.vongolafamily.command;

import com.example.vongolafamily.ability.inherited.cloud.BiteToDeathZoneHandler;
import com.example.vongolafamily.ability.inherited.lightning.InheritedLightningReflexHandler;
import com.example.vongolafamily.ability.inherited.lightning.InheritedThunderSetLogic;
import com.example.vongolafamily.ability.inherited.lightning.ThunderFollowsLightningHandler;
import com.example.vongolafamily.events.MareRingEvents;
import com.example.vongolafamily.item.ModItems;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class ResetAbilityCooldownsCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("resetabilitycooldowns")

                // ── 권한 레벨 2 이상 (OP) 만 사용 가능 ──────────────────────────
                .requires(source -> source.m_6761_(2))

                // ── 인자 없이 실행: 자기 자신 초기화 ────────────────────────────
                .executes(ctx -> {
                    // The source may have no player entity, so the check below picks between
                    // resetting the sender and rejecting the command.
                    Entity senderEntity = ctx.getSource().m_81373_();
                    if (senderEntity instanceof ServerPlayer player) {
                        resetPlayerCooldowns(player);
                        ctx.getSource().m_81354_(
                                Component.m_237113_("Your ability cooldowns have been reset."), true);
                        return 1;
                    } else {
                        ctx.getSource().m_81352_(
                                Component.m_237113_("Only players may use this command."));
                        // Returning 0 tells Brigadier the command did nothing, so the failure
                        // counts as no success for callers such as command blocks.
                        return 0;
                    }
                })

                // ── 플레이어 인자 명시: 해당 플레이어 초기화 ────────────────────
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(ctx -> {
                            // Only one player can be selected here, so a selector that matches
                            // several players is rejected before this body runs.
                            ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                            resetPlayerCooldowns(target);
                            ctx.getSource().m_81354_(
                                    Component.m_237113_("Ability cooldowns have been reset for "
                                            + target.m_7755_().getString() + "."), true);
                            // 본인에게 직접 실행한 경우 중복 메시지 방지
                            if (ctx.getSource().m_81373_() != target) {
                                target.m_213846_(
                                        Component.m_237113_("Your ability cooldowns have been reset by an admin."));
                            }
                            return 1;
                        })
                )
        );
    }

    /**
     * 모든 어빌리티의 쿨타임을 초기화한다.
     */
    private static void resetPlayerCooldowns(ServerPlayer player) {
        // 크림슨 링 – active 해제 + 쿨타임 리셋
        if (MareRingEvents.isCrimsonActive(player)) {
            // Deactivation runs before the start and pending_shatter keys are dropped below, so it
            // still sees the ring's state as it was.
            MareRingEvents.deactivateCrimson(player);
        }
        player.getPersistentData().m_128356_("vongolafamily_mare_crimson_cd_end", 0L);
        player.getPersistentData().m_128473_("vongolafamily_mare_crimson_start");
        player.getPersistentData().m_128473_("vongolafamily_mare_crimson_pending_shatter");

        // 태양 링 – active 해제 + 쿨타임 리셋
        if (MareRingEvents.isSunActive(player)) {
            MareRingEvents.deactivateSun(player);
        }
        player.getPersistentData().m_128356_("vongolafamily_mare_sun_cd_end", 0L);
        player.getPersistentData().m_128473_("vongolafamily_mare_sun_start");
        player.getPersistentData().m_128473_("vongolafamily_mare_sun_pending_shatter");

        // 구름 계승 Bite to Death 존 – 쿨타임 리셋
        BiteToDeathZoneHandler.resetCooldown(player);

        // 구름 링 – active 해제 + 쿨타임 리셋
        if (MareRingEvents.isCloudActive(player)) {
            MareRingEvents.deactivateCloud(player);
        }
        player.getPersistentData().m_128356_("vongolafamily_mare_cloud_cd_end", 0L);
        player.getPersistentData().m_128473_("vongolafamily_mare_cloud_start");
        player.getPersistentData().m_128473_("vongolafamily_mare_cloud_pending_shatter");

        // 안개 링 – active 해제 + 쿨타임 리셋
        if (MareRingEvents.isMistActive(player)) {
            MareRingEvents.deactivateMist(player);
        }
        player.getPersistentData().m_128356_("vongolafamily_mare_mist_cd_end", 0L);
        player.getPersistentData().m_128473_("vongolafamily_mare_mist_start");
        // Mist is the only ring that also drops a last_combat key besides its start and
        // pending_shatter keys.
        player.getPersistentData().m_128473_("vongolafamily_mare_mist_last_combat");
        player.getPersistentData().m_128473_("vongolafamily_mare_mist_pending_shatter");

        // 비 링 – active 해제 (NBT 초기화)
        player.getPersistentData().m_128379_("vongolafamily_mare_rain_active", false);
        player.getPersistentData().m_128473_("vongolafamily_mare_rain_start_tick");
        player.getPersistentData().m_128473_("vongolafamily_mare_rain_end_tick");
        player.getPersistentData().m_128356_("vongolafamily_mare_rain_cooldown_until", 0L);

        // 번개 링 – active 해제 (NBT 초기화)
        player.getPersistentData().m_128379_("vongolafamily_mare_lightning_active", false);
        player.getPersistentData().m_128473_("vongolafamily_mare_lightning_start");
        player.getPersistentData().m_128473_("vongolafamily_mare_lightning_end");
        player.getPersistentData().m_128356_("vongolafamily_mare_lightning_cooldown_end", 0L);

        // 계승하이퍼 쿨타임 리셋
        player.getPersistentData().m_128356_("vongolafamily_inherited_hyper_cooldown_end", 0L);

        // 엘레트리코 리버스 쿨타임 리셋
        player.getPersistentData().m_128356_("vongolafamily_electtrico_reverse_cd", 0L);

        // 안개 도메인 쿨타임 리셋 + 팬텀 배리어 미러 아이템 쿨다운 해제
        player.getPersistentData().m_128356_("vongolafamily_mist_domain_cooldown_end", 0L);
        // This is separate from the mist_domain key above: the mirror item also gets m_41527_ on
        // the player's m_36335_, so the item-level timer is cleared too.
        player.m_36335_().m_41527_(ModItems.PHANTOM_BARRIER_MIRROR.get());

        // 울티모 쿨타임 리셋
        player.getPersistentData().m_128356_("vongolafamily_ultimo_cooldown_end", 0L);

        // 번개 계승 3종 – 쿨타임 리셋
        InheritedThunderSetLogic.resetCooldown(player);
        // Each of the three inherited lightning abilities resets through its own handler rather
        // than through a key written here.
        InheritedLightningReflexHandler.resetCooldown(player);
        ThunderFollowsLightningHandler.resetCooldown(player);
    }
}
