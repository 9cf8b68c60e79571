/*
 * Client-side Forge-bus listener that multiplies the movement input's forward and left impulses by
 * five. It does so only while the player has used a CloudTonfaItem for at least eight ticks and
 * has INHERITED_CLOUD_RING in a Curios slot. The checks run cheapest first with the Curios lookup
 * last, and any failed check returns without touching the input.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.item.custom.CloudTonfaItem;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "vongolafamily", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CloudTonfaMovementHandler {

    // Ticks of use before the tonfa counts as spinning.
    private static final int SPIN_THRESHOLD_TICKS = 8;

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        Player player = event.getEntity();

        if (!player.m_6117_()) return;

        if (!(player.m_21211_().m_41720_() instanceof CloudTonfaItem)) return;
        // Ticks of use so far: with m_41779_ at 20 and m_21212_ at 15, elapsed is 5, which is
        // below the threshold, so the input stays unchanged.
        int elapsed = player.m_21211_().m_41779_() - player.m_21212_();
        if (elapsed < SPIN_THRESHOLD_TICKS) return;

        boolean hasInheritedRing = CuriosApi.getCuriosHelper()
                .findFirstCurio(player, ModItems.INHERITED_CLOUD_RING.get()).isPresent();
        if (!hasInheritedRing) return;

        // Amplify movement input directly while spinning
        event.getInput().f_108567_ *= 5.0f; // forwardImpulse
        event.getInput().f_108566_ *= 5.0f; // leftImpulse
    }
}
