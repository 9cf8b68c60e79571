/*
 * Passes three Forge events to MistSixPathsHandler: end-phase server player ticks go to
 * serverTick, damage caused by a server player goes to onPlayerHurtsEntity, and mob target changes
 * go to shouldCancelMobTarget, which can veto them.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.ability.mist.MistSixPathsHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily")
public class MistSixPathsEvents {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer sp)) return;

        MistSixPathsHandler.serverTick(sp);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // There is no side check here; the attacker being a ServerPlayer is what limits this to
        // server-side hurts.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer sp)) return;

        LivingEntity victim = event.getEntity();
        MistSixPathsHandler.onPlayerHurtsEntity(sp, victim);
    }

    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) return;

        LivingEntity target = event.getNewTarget();
        // Changes that clear a target are not passed to the handler, so only a new target can be
        // vetoed.
        if (target == null) return;

        // Besides cancelling the change, the mob's target is passed null through m_6710_, so it
        // does not keep whatever it was aiming at before.
        if (MistSixPathsHandler.shouldCancelMobTarget(mob, target)) {
            event.setCanceled(true);
            mob.m_6710_(null);
        }
    }
}
