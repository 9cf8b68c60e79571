/*
 * Runs at the end of each server-side player tick, but only while UltimoChargeHandler reports a
 * charge. Each such tick it shows the remaining whole seconds in the player's action bar. When the
 * remaining ticks reach zero, it stops the charge and calls UltimoAttackHandler.fire; stopping
 * first makes the isCharging check fail on later ticks, so the attack fires once per charge. Until
 * then, the player is put back each tick at the coordinates stored under the
 * "vongolafamily_ultimo_lock_*" persistent-data keys.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.ability.inherited.sky.UltimoAttackHandler;
import com.example.vongolafamily.ability.inherited.sky.UltimoChargeHandler;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 蓄力期间每 tick 锁定位置并显示倒计时，蓄力结束时发射。
 */
@Mod.EventBusSubscriber(modid = "vongolafamily")
public class UltimoChargeEvents {
    private UltimoChargeEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        if (!UltimoChargeHandler.isCharging(player)) {
            return;
        }
        long remaining = UltimoChargeHandler.getRemainingChargeTicks(player);
        // The count is rounded up so that a partial second still shows. For example, 21 remaining
        // ticks gives 21 / 20.0 = 1.05, shown as 2, and 1 remaining tick shows 1.
        int seconds = (int) Math.ceil(remaining / 20.0);
        if (seconds > 0) {
            player.m_5661_(Component.m_237113_("X-Burner Ultimo: " + seconds), true);
        }
        // The remaining ticks are read again here. On the tick the charge finishes, the position
        // lock below is skipped and the handler returns straight after firing.
        if (UltimoChargeHandler.getRemainingChargeTicks(player) <= 0L) {
            UltimoChargeHandler.stopCharging(player);
            UltimoAttackHandler.fire(player);
            player.f_19789_ = 0f;
            return;
        }
        double x = player.getPersistentData().m_128459_("vongolafamily_ultimo_lock_x");
        double y = player.getPersistentData().m_128459_("vongolafamily_ultimo_lock_y");
        double z = player.getPersistentData().m_128459_("vongolafamily_ultimo_lock_z");
        player.m_20242_(true);
        player.m_20256_(Vec3.f_82478_);
        player.m_6034_(x, y, z);
        player.f_19789_ = 0f;
        player.f_19864_ = true;
    }
}
