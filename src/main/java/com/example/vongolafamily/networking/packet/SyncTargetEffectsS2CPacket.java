/*
 * Carries an entity id and a list of mob effect snapshots from server to client. The public
 * constructor turns each MobEffectInstance into an EffectData keyed by its effect's registry id.
 * encode writes the entity id, the count, then each entry's fields; decode reads them back in the
 * same order through the private constructor. handle turns the entries back into
 * MobEffectInstances on the client's main thread and passes the list to
 * ClientTargetEffectCache.update. Any change to the field layout must be made in encode, decode
 * and EffectData together.
 */
package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.client.hud.ClientTargetEffectCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class SyncTargetEffectsS2CPacket {

    private final int entityId;
    /**
     * Holds only a registry id and plain values per effect, so the packet keeps no MobEffect
     * objects and can be written straight to the buffer.
     */
    private final List<EffectData> effects;

    public SyncTargetEffectsS2CPacket(int entityId, Collection<MobEffectInstance> effects) {
        this.entityId = entityId;
        this.effects = new ArrayList<>();
        for (MobEffectInstance effect : effects) {
            // An effect with no key in the Forge registry is skipped at the next check, so the
            // list can be shorter than the input. For example, three effects with one unregistered
            // give two entries and a written count of 2.
            ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_());
            if (key == null) {
                continue;
            }
            this.effects.add(new EffectData(
                    key,
                    effect.m_19557_(),
                    effect.m_19564_(),
                    effect.m_19571_(),
                    effect.m_19572_(),
                    effect.m_19575_()));
        }
    }

    /**
     * Used only by decode; the decoded list is stored as passed in, not copied.
     */
    private SyncTargetEffectsS2CPacket(int entityId, List<EffectData> effects) {
        this.entityId = entityId;
        this.effects = effects;
    }

    public static void encode(SyncTargetEffectsS2CPacket msg, FriendlyByteBuf buf) {
        // Entity id and entry count come first so decode can size its list before reading entries.
        buf.m_130130_(msg.entityId);
        buf.m_130130_(msg.effects.size());
        for (EffectData effect : msg.effects) {
            // Per entry: id, two ints for duration and amplifier, then three booleans. Decode must
            // follow this exact order.
            buf.m_130085_(effect.id);
            buf.m_130130_(effect.duration);
            buf.m_130130_(effect.amplifier);
            buf.writeBoolean(effect.ambient);
            buf.writeBoolean(effect.visible);
            buf.writeBoolean(effect.showIcon);
        }
    }

    public static SyncTargetEffectsS2CPacket decode(FriendlyByteBuf buf) {
        int entityId = buf.m_130242_();
        // A count of zero yields an empty list, which still reaches the client cache.
        int count = buf.m_130242_();
        List<EffectData> effects = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            effects.add(new EffectData(
                    buf.m_130281_(),
                    buf.m_130242_(),
                    buf.m_130242_(),
                    buf.readBoolean(),
                    buf.readBoolean(),
                    buf.readBoolean()));
        }
        return new SyncTargetEffectsS2CPacket(entityId, effects);
    }

    public static void handle(SyncTargetEffectsS2CPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // enqueueWork runs the lambda on the main client thread, so the cache is updated there and
        // not on the network thread.
        ctx.enqueueWork(() -> {
            List<MobEffectInstance> rebuilt = new ArrayList<>();
            for (EffectData data : msg.effects) {
                // An id with no effect on this client returns null and that entry is dropped.
                MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(data.id);
                if (effect == null) {
                    continue;
                }
                rebuilt.add(new MobEffectInstance(
                        effect,
                        data.duration,
                        data.amplifier,
                        data.ambient,
                        data.visible,
                        data.showIcon));
            }
            // Called even when rebuilt is empty, for instance when every id failed to resolve.
            ClientTargetEffectCache.update(msg.entityId, rebuilt);
        });
        // Marked handled right away, before the queued work has run.
        ctx.setPacketHandled(true);
    }

    private static final class EffectData {
        private final ResourceLocation id;
        private final int duration;
        private final int amplifier;
        private final boolean ambient;
        private final boolean visible;
        private final boolean showIcon;

        private EffectData(ResourceLocation id, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
            this.id = id;
            this.duration = duration;
            this.amplifier = amplifier;
            this.ambient = ambient;
            this.visible = visible;
            this.showIcon = showIcon;
        }
    }
}
