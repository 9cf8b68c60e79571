/*
 * Chargeable item that, when released after at least CHARGE_TICKS of use, turns into a Thunder
 * Horns stack carrying an absolute expiry tick. The use handler only starts using the item. All
 * the work happens in m_5551_ on the server, which works out the elapsed use from the remaining
 * time. It then builds the horns with HORNS_EXPIRE_TICK, places them, consumes one bazooka and
 * plays a sound.
 */
package com.example.vongolafamily.item.custom;

import com.example.vongolafamily.item.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class TenYearBazookaItem extends Item {
    private static final int CHARGE_TICKS = 40; // 2 seconds
    /**
     * 12000 ticks, added to the current game time so the horns store an absolute tick rather than
     * a countdown.
     */
    private static final int HORNS_LIFETIME_TICKS = 20 * 600; // 10 minutes (20 ticks/sec * 600 sec)
    public static final String HORNS_EXPIRE_TICK = "vongolafamily_horns_expire_tick";

    public TenYearBazookaItem(Properties props) {
        super(props);
    }

    @Override
    public UseAnim m_6164_(ItemStack pStack) {
        return UseAnim.BOW; // simple charge animation
    }

    @Override
    public int m_8105_(ItemStack pStack) {
        // One hour at 20 ticks per second; only its difference from the remaining time matters in
        // m_5551_.
        return 72000;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Nothing is checked when use starts; whether the charge counts is decided in m_5551_.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (level.f_46443_) return;

        if (entity instanceof ServerPlayer sp) {
            // Releasing at 71950 remaining gives 72000 - 71950 = 50 elapsed ticks, enough for the
            // 40-tick charge; an early release returns here and keeps the bazooka.
            int used = m_8105_(stack) - timeLeft;
            if (used < CHARGE_TICKS) return; // must fully charge

            // Create absolute expiration time (10 minutes from now)
            long currentTick = sp.f_19853_.m_46467_();
            long expireTick = currentTick + HORNS_LIFETIME_TICKS;

            // Create the horns item with expiration timestamp
            ItemStack horns = new ItemStack(ModItems.THUNDER_HORNS.get());
            CompoundTag tag = horns.m_41784_();
            tag.m_128356_(HORNS_EXPIRE_TICK, expireTick);

            // Equip to head (or inventory if head occupied)
            ItemStack head = sp.m_6844_(EquipmentSlot.HEAD);
            // An empty head slot takes the horns directly; otherwise they go to the inventory, and
            // if m_36054_ reports no room they are passed to m_36176_.
            if (head.m_41619_()) {
                sp.m_8061_(EquipmentSlot.HEAD, horns);
            } else {
                if (!sp.m_150109_().m_36054_(horns)) {
                    sp.m_36176_(horns, false);
                }
            }

            // Consume bazooka
            stack.m_41774_(1);

            // Feedback
            sp.f_19853_.m_5594_(null, sp.m_20183_(),
                    net.minecraft.sounds.SoundEvents.f_11928_,
                    net.minecraft.sounds.SoundSource.PLAYERS,
                    1.2f, 1.0f);
        }
    }
}
