/*
 * Describes one player in a family: identity, rank, flame type, last known position and dimension,
 * and online status. Family keeps these in its member map. It calls toNBT and fromNBT when saving
 * and loading, and writeToBuffer and readFromBuffer when syncing, so each pair must keep the same
 * fields in the same order. A missing dimension falls back to the overworld throughout.
 */
package com.example.vongolafamily.family.common;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/**
 * Represents a player who is a member of a Family.
 */
public class FamilyMember {
    private final UUID uuid;
    private String username;
    private Rank rank;
    private FlameType flameType;
    private double x;
    private double y;
    private double z;
    private ResourceLocation dimension;
    private boolean online;

    /**
     * Priority runs from 0 for BOSS to 2 for MEMBER. Family's setBossUUID and removeMember assign
     * BOSS and GUARDIAN through setRank.
     */
    public enum Rank {
        BOSS("Boss (Decimo)", 0),
        GUARDIAN("Guardian", 1),
        MEMBER("Member", 2);

        private final String displayName;
        private final int priority;

        Rank(String displayName, int priority) {
            this.displayName = displayName;
            this.priority = priority;
        }

        public String getDisplayName() {
            return displayName;
        }

        public int getPriority() {
            return priority;
        }
    }

    public FamilyMember(UUID uuid, String username, Rank rank, FlameType flameType) {
        this.uuid = uuid;
        this.username = username;
        this.rank = rank;
        this.flameType = flameType;
        // New members start in the overworld at 0, 0, 0 and marked online until a position update
        // or a load replaces these values.
        this.dimension = ResourceLocation.m_214293_("minecraft", "overworld");
        this.online = true;
    }

    public UUID getUuid() { return uuid; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public Rank getRank() { return rank; }
    public void setRank(Rank rank) { this.rank = rank; }
    public FlameType getFlameType() { return flameType; }
    public void setFlameType(FlameType flameType) { this.flameType = flameType; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public ResourceLocation getDimension() { return dimension; }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }

    public void updatePosition(double x, double y, double z, ResourceLocation dimension) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.dimension = dimension != null ? dimension : ResourceLocation.m_214293_("minecraft", "overworld");
    }

    public String getFormattedCoordinates() {
        // %.0f rounds each coordinate to a whole number, so 12.6, 64.0, -3.2 prints as [X: 13, Y:
        // 64, Z: -3].
        return String.format("[X: %.0f, Y: %.0f, Z: %.0f]", x, y, z);
    }

    public String getDimensionName() {
        if (dimension == null) return "Overworld";
        // Matching is by substring of the path, with nether checked before end. A path like
        // the_end gives The End, and any other path, including unknown ones, reports Overworld.
        String path = dimension.m_135815_();
        if (path.contains("nether")) return "The Nether";
        if (path.contains("end")) return "The End";
        return "Overworld";
    }

    public CompoundTag toNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("UUID", uuid);
        tag.m_128359_("Username", username);
        // Rank and flame are saved by enum constant name, not display name, so fromNBT can look
        // them up again.
        tag.m_128359_("Rank", rank.name());
        tag.m_128359_("FlameType", flameType.name());
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128359_("Dimension", dimension != null ? dimension.toString() : "minecraft:overworld");
        tag.m_128379_("Online", online);
        return tag;
    }

    public static FamilyMember fromNBT(CompoundTag tag) {
        UUID uuid = tag.m_128342_("UUID");
        String username = tag.m_128461_("Username");
        // An unknown rank name makes valueOf throw, while an unknown flame name falls back to NONE
        // in fromString.
        Rank rank = Rank.valueOf(tag.m_128461_("Rank"));
        FlameType flame = FlameType.fromString(tag.m_128461_("FlameType"));

        FamilyMember member = new FamilyMember(uuid, username, rank, flame);
        member.x = tag.m_128459_("X");
        member.y = tag.m_128459_("Y");
        member.z = tag.m_128459_("Z");
        member.dimension = ResourceLocation.m_135820_(tag.m_128461_("Dimension"));
        // If the stored dimension text yields no location, the member is placed in the overworld.
        if (member.dimension == null) member.dimension = ResourceLocation.m_214293_("minecraft", "overworld");
        member.online = tag.m_128471_("Online");
        return member;
    }

    public void writeToBuffer(FriendlyByteBuf buf) {
        // Fields go out in the same order that readFromBuffer reads them.
        buf.m_130077_(uuid);
        buf.m_130070_(username);
        buf.m_130068_(rank);
        buf.m_130068_(flameType);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        // The dimension is never written as null, so the reader always receives a location.
        buf.m_130085_(dimension != null ? dimension : ResourceLocation.m_214293_("minecraft", "overworld"));
        buf.writeBoolean(online);
    }

    public static FamilyMember readFromBuffer(FriendlyByteBuf buf) {
        UUID uuid = buf.m_130259_();
        String username = buf.m_130277_();
        Rank rank = buf.m_130066_(Rank.class);
        FlameType flame = buf.m_130066_(FlameType.class);

        FamilyMember member = new FamilyMember(uuid, username, rank, flame);
        member.x = buf.readDouble();
        member.y = buf.readDouble();
        member.z = buf.readDouble();
        member.dimension = buf.m_130281_();
        member.online = buf.readBoolean();
        return member;
    }
}
