/*
 * While a player is equipped for Inherited Sun Cells and directSunlight holds, raises two
 * attributes by 15% and emits gold dust at both shoulders. Every end-phase server tick
 * re-evaluates the condition and then adds or removes modifiers identified by fixed UUIDs. As a
 * result, the bonus ends on the first tick the condition fails. No state is kept beyond the
 * modifiers on the player.
 */
package com.example.vongolafamily.ability.inherited.sun;

import com.mojang.math.Vector3f;

import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InheritedSunHyperActivationEvents {
    /**
     * Fixed ids let apply find and remove exactly the modifier it added on an earlier tick.
     */
    private static final UUID SPEED_ID = UUID.fromString("be82e45e-5328-447c-93c2-59f8e60748f0");
    private static final UUID ATTACK_SPEED_ID = UUID.fromString("10ac96cc-7520-465b-9c7a-5b4588f3c97d");
    /**
     * With MULTIPLY_TOTAL the final attribute value is multiplied by 1.15, so 0.1 becomes 0.115.
     */
    private static final double BONUS = 0.15D;
    private static final DustParticleOptions GOLD_DUST =
            new DustParticleOptions(new Vector3f(1.0F, 0.80F, 0.18F), 0.75F);

    private InheritedSunHyperActivationEvents() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;

        boolean active = InheritedSunCells.equipped(player)
                && InheritedSunCells.directSunlight(player);
        apply(player.m_21051_(Attributes.f_22279_), SPEED_ID,
                "Inherited Sun Hyper Activation - Movement", active);
        apply(player.m_21051_(Attributes.f_22283_), ATTACK_SPEED_ID,
                "Inherited Sun Hyper Activation - Attack Speed", active);

        if (active && player.f_19797_ % 12 == 0) {
            // Right is (cos yaw, sin yaw) and forward is (-sin yaw, cos yaw). At yaw 0 the two
            // puffs sit at x ± 0.38 and z + 0.12 from the player.
            double yaw = Math.toRadians(player.m_146908_());
            double rightX = Math.cos(yaw);
            double rightZ = Math.sin(yaw);
            double forwardX = -Math.sin(yaw);
            double forwardZ = Math.cos(yaw);
            // Puffs sit lower, 0.85 instead of 1.10 above m_20186_, when m_6047_ returns true.
            double y = player.m_20186_() + (player.m_6047_() ? 0.85D : 1.10D);
            for (int side : new int[] { -1, 1 }) {
                double x = player.m_20185_() + rightX * 0.38D * side + forwardX * 0.12D;
                double z = player.m_20189_() + rightZ * 0.38D * side + forwardZ * 0.12D;
                ((ServerLevel) player.f_19853_).m_8767_(GOLD_DUST, x, y, z, 1, 0.06D, 0.12D, 0.06D, 0.003D);
            }
        }
    }

    /**
     * Adds the modifier only when none with this id exists and removes it only when one does.
     * Calling this every tick therefore never stacks the bonus. Attributes the player lacks are
     * skipped.
     */
    private static void apply(AttributeInstance attribute, UUID id, String name, boolean active) {
        if (attribute == null) return;
        AttributeModifier existing = attribute.m_22111_(id);
        if (active) {
            if (existing == null) {
                attribute.m_22118_(new AttributeModifier(id, name, BONUS,
                        AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        } else if (existing != null) {
            attribute.m_22120_(id);
        }
    }
}
