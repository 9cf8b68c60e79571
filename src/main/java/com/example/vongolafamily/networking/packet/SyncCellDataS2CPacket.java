package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.client.hud.SunCellHudOverlay;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.networking.ModMessages;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * The Vongola Sun ring's cell energy, which the Sun moves spend, for the bottom-left Sun meter
 * (SunCellHudOverlay). The server side keeps the cells in persistent data and refills them over
 * time; a max of 0 tells the meter the ring is not in use.
 */
@Mod.EventBusSubscriber(modid = "vongolafamily")
public class SyncCellDataS2CPacket {

    public static final int MAX_CELLS = 100;
    private static final String CELLS = "vongolafamily_sun_cells";
    /**
     * One cell a second; the meter is also refreshed at this pace.
     */
    private static final int REGEN_INTERVAL_TICKS = 20;

    private final int energy;
    private final int max;

    public SyncCellDataS2CPacket(int energy, int max) {
        this.energy = energy;
        this.max = max;
    }

    /**
     * Reads the two values in the order toBytes writes them.
     */
    public SyncCellDataS2CPacket(FriendlyByteBuf buf) {
        this.energy = buf.m_130242_();
        this.max = buf.m_130242_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130130_(this.energy);
        buf.m_130130_(this.max);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // DistExecutor keeps the client-only overlay from being touched on a dedicated server.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> SunCellHudOverlay.update(this.energy, this.max)));
        ctx.setPacketHandled(true);
        return true;
    }

    /**
     * The Sun flame with the Vongola Sun ring worn.
     */
    public static boolean equipped(ServerPlayer sp) {
        boolean sunFlame = sp.getCapability(FlameCapability.FLAME_CAPABILITY)
                .map(flame -> "Sun".equalsIgnoreCase(flame.getFlameType()))
                .orElse(false);
        return sunFlame && CuriosApi.getCuriosHelper().findFirstCurio(sp, ModItems.SUN_VONGOLA_RING.get()).isPresent();
    }

    /**
     * A player who never had cells has none; stored values are kept within 0..MAX_CELLS.
     */
    public static int getCells(ServerPlayer sp) {
        return Math.max(0, Math.min(MAX_CELLS, sp.getPersistentData().m_128451_(CELLS)));
    }

    /**
     * Takes amount only when the ring is in use and the player has that many; otherwise nothing
     * is spent.
     */
    public static boolean spendCells(ServerPlayer sp, int amount) {
        if (!equipped(sp) || getCells(sp) < amount) return false;
        sp.getPersistentData().m_128405_(CELLS, getCells(sp) - amount);
        sync(sp);
        return true;
    }

    public static void sync(ServerPlayer sp) {
        ModMessages.sendToPlayer(new SyncCellDataS2CPacket(getCells(sp), equipped(sp) ? MAX_CELLS : 0), sp);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer sp)) return;
        if (sp.f_19797_ % REGEN_INTERVAL_TICKS != 0) return;
        if (equipped(sp) && getCells(sp) < MAX_CELLS) {
            sp.getPersistentData().m_128405_(CELLS, getCells(sp) + 1);
        }
        // Sent every interval, equipped or not, so the meter also learns of the ring coming off.
        sync(sp);
    }
}
