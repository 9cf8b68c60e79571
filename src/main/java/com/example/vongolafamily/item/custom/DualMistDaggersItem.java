/*
 * Melee daggers that mark targets on hit and cash in the marks on right-click. Each hit by a
 * ServerPlayer adds a stack to the target through PhantomCutAbility. A main-hand right-click, with
 * the daggers in the main hand and the Inherited Mist Ring in a curio slot, calls
 * PhantomCutAbility.executeAll on the server. It returns m_19096_ when at least one target was
 * handled and m_19100_ when none was.
 */
package com.example.vongolafamily.item.custom;

import com.example.vongolafamily.ability.mist.PhantomCutAbility;
import com.example.vongolafamily.client.render.DualMistDaggersBEWLR;
import com.example.vongolafamily.item.ModItems;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import top.theillusivec4.curios.api.CuriosApi;

public class DualMistDaggersItem extends SwordItem {
    public DualMistDaggersItem(Item.Properties properties) {
        super(Tiers.NETHERITE, 1, -1.0F, properties);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        Level level = attacker.f_19853_;
        // Stacks are added only on the server, while the parent result is returned on both sides.
        if (!level.f_46443_) {
            if (attacker instanceof ServerPlayer player) {
                PhantomCutAbility.addStack(target, player);
            }
        }
        return super.m_7579_(stack, target, attacker);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (hand != InteractionHand.MAIN_HAND) return InteractionResultHolder.m_19098_(stack);
        if (!player.m_21205_().m_150930_(ModItems.DUAL_MIST_DAGGERS.get())) {
            return InteractionResultHolder.m_19098_(stack);
        }
        boolean hasInheritedMistRing = CuriosApi.getCuriosHelper().findFirstCurio(player, ModItems.INHERITED_MIST_RING.get()).isPresent();
        if (!hasInheritedMistRing) return InteractionResultHolder.m_19098_(stack);
        // The client returns after the same item and ring checks; only the server calls
        // executeAll.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);
        if (player instanceof ServerPlayer serverPlayer) {
            int targetsExecuted = PhantomCutAbility.executeAll(serverPlayer);
            // A count of zero or below both mean nothing was executed.
            if (targetsExecuted <= 0) {
                return InteractionResultHolder.m_19100_(stack);
            }
            return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19098_(stack);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return false;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return DualMistDaggersBEWLR.INSTANCE;
            }
        });
    }
}
