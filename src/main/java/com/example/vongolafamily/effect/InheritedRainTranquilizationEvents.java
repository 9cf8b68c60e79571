/*
 * When a ServerPlayer wearing the INHERITED_RAIN_RING curio deals positive damage to another
 * living entity, adds one Tranquilization stack to the target through TranquilizationHandler.
 * Non-player sources, zero damage, self-hits and events where the entity's f_19853_ has the
 * f_46443_ flag are ignored.
 */
package com.example.vongolafamily.effect;

import com.example.vongolafamily.item.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InheritedRainTranquilizationEvents {
    private InheritedRainTranquilizationEvents() {
    }

    @SubscribeEvent
    public static void onDamage(LivingDamageEvent event) {
        if (event.getEntity().f_19853_.f_46443_ || event.getAmount() <= 0.0F) {
            return;
        }

        Entity attacker = event.getSource().m_7639_();
        if (!(attacker instanceof ServerPlayer player)) {
            return;
        }

        LivingEntity target = event.getEntity();
        if (target == player) {
            return;
        }

        // findFirstCurio only needs one matching ring, so a single stack is added per damage event
        // however many rings are worn.
        if (CuriosApi.getCuriosHelper().findFirstCurio(player, stack -> stack.m_41720_() == ModItems.INHERITED_RAIN_RING.get()).isPresent()) {
            TranquilizationHandler.addStacks(target, 1);
        }
    }
}
