/*
 * Performs a server-checked long-reach attack for a player with the ROKUDO_TRIDENT. isAuthorized
 * first requires the held trident, a Curios INHERITED_MIST_RING and a Mist flame type. findTarget
 * then casts a ray from the eye along the look vector for MAX_REACH and returns the nearest living
 * entity it crosses. handle checks the target again, requires m_142582_ to pass, and attacks only
 * when the hit point lies beyond VANILLA_SAFE_DISTANCE. The client sends no data, so the server
 * works out the target from its own copy of the player's position and view.
 */
package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.item.ModItems;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

import top.theillusivec4.curios.api.CuriosApi;

public class ServerboundRokudoTridentReachAttackPacket {
    /**
     * Upper bound in blocks, used both for the ray length and for the accepted hit distance.
     */
    private static final double MAX_REACH = 5.0D;
    /**
     * Hits at or inside this distance are rejected, so this packet only acts in the band above 3
     * and up to 5 blocks.
     */
    private static final double VANILLA_SAFE_DISTANCE = 3.0D;

    public static void encode(ServerboundRokudoTridentReachAttackPacket message, FriendlyByteBuf buffer) {
    }

    public static ServerboundRokudoTridentReachAttackPacket decode(FriendlyByteBuf buffer) {
        return new ServerboundRokudoTridentReachAttackPacket();
    }

    public static void handle(ServerboundRokudoTridentReachAttackPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            if (!isAuthorized(player)) {
                return;
            }

            EntityHitResult target = findTarget(player, MAX_REACH);
            if (target == null) {
                return;
            }

            Entity targetEntity = target.m_82443_();
            // findTarget already filters on these, but the entity is checked again right before
            // the attack.
            if (!(targetEntity instanceof LivingEntity) || !targetEntity.m_6084_()) {
                return;
            }

            if (!player.m_142582_(targetEntity)) {
                return;
            }

            // Measured from the eye to the ray's hit point on the inflated box, not to the
            // entity's centre. For example, 4.2 passes, 2.5 fails the lower test and 5.1 fails the
            // upper one.
            double distance = player.m_146892_().m_82554_(target.m_82450_());
            if (distance <= VANILLA_SAFE_DISTANCE || distance > MAX_REACH) {
                return;
            }

            player.m_5706_(targetEntity);
        });
        context.setPacketHandled(true);
    }

    private static boolean isAuthorized(ServerPlayer player) {
        if (!player.m_21205_().m_150930_(ModItems.ROKUDO_TRIDENT.get())) {
            return false;
        }
        boolean hasInheritedRing = CuriosApi.getCuriosHelper()
                .findFirstCurio(player, stack -> stack.m_41720_() == ModItems.INHERITED_MIST_RING.get())
                .isPresent();
        if (!hasInheritedRing) {
            return false;
        }
        // A one-element array lets the capability lambda set the result. If the capability is
        // absent the lambda never runs and the answer stays false.
        final boolean[] mistBloodline = {false};
        player.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(flame -> {
            String type = flame.getFlameType();
            // The comparison ignores case, so "mist" or "MIST" also pass; a null type gives false.
            mistBloodline[0] = type != null && type.equalsIgnoreCase("Mist");
        });
        return mistBloodline[0];
    }

    private static EntityHitResult findTarget(ServerPlayer player, double reach) {
        Vec3 start = player.m_146892_();
        Vec3 look = player.m_20252_(1.0F);
        // The segment runs from the eye to eye plus look times reach, and only entity boxes it
        // crosses can be picked.
        Vec3 end = start.m_82549_(look.m_82490_(reach));
        // The player's box stretched along the look offset and grown by 1 on every side, so
        // entities near the edge of the ray are still fetched as candidates.
        AABB searchBox = player.m_20191_()
                .m_82369_(look.m_82490_(reach))
                .m_82400_(1.0D);
        // Drops the player itself and any non-living entity or one failing m_6084_ or m_6087_.
        Predicate<Entity> predicate = entity -> entity != player
                && entity instanceof LivingEntity
                && entity.m_6084_()
                && entity.m_6087_();

        Entity closestEntity = null;
        Vec3 closestHit = null;
        // Starts at reach squared (25 for a reach of 5), so only hits strictly closer than the
        // reach can win. Each nearer hit lowers the bound, leaving the closest one at the end.
        double maxDistanceSqr = reach * reach;

        for (Entity entity : player.f_19853_.m_6249_(player, searchBox, predicate)) {
            // Each candidate box is grown by its own m_6143_ margin before clipping; entities the
            // segment misses are skipped.
            AABB entityBox = entity.m_20191_().m_82400_(entity.m_6143_());
            Optional<Vec3> hit = entityBox.m_82371_(start, end);
            if (hit.isEmpty()) {
                continue;
            }
            Vec3 hitPoint = hit.get();
            double distSqr = start.m_82557_(hitPoint);
            if (distSqr < maxDistanceSqr) {
                maxDistanceSqr = distSqr;
                closestEntity = entity;
                closestHit = hitPoint;
            }
        }

        // Null when no candidate box intersects the segment.
        if (closestEntity == null || closestHit == null) {
            return null;
        }

        return new EntityHitResult(closestEntity, closestHit);
    }
}
