// Stand-in for net.minecraft.network.FriendlyByteBuf: only what the mod uses.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.resources.ResourceLocation;

/**
 * Wraps a Netty ByteBuf instead of extending it as the game's class does, so only the reads and
 * writes shown exist.
 */
public class FriendlyByteBuf {
   private static final int MAX_STRING_LENGTH = 32767;
   private final ByteBuf source;

   public FriendlyByteBuf(ByteBuf source) {
      this.source = source;
   }

   public FriendlyByteBuf writeInt(int value) {
      source.writeInt(value);
      return this;
   }

   public int readInt() {
      return source.readInt();
   }

   public FriendlyByteBuf writeLong(long value) {
      source.writeLong(value);
      return this;
   }

   public long readLong() {
      return source.readLong();
   }

   public FriendlyByteBuf writeBoolean(boolean value) {
      source.writeBoolean(value);
      return this;
   }

   public boolean readBoolean() {
      return source.readBoolean();
   }

   public FriendlyByteBuf writeByte(int value) {
      source.writeByte(value);
      return this;
   }

   public byte readByte() {
      return source.readByte();
   }

   public FriendlyByteBuf writeFloat(float value) {
      source.writeFloat(value);
      return this;
   }

   public float readFloat() {
      return source.readFloat();
   }

   public FriendlyByteBuf writeDouble(double value) {
      source.writeDouble(value);
      return this;
   }

   public double readDouble() {
      return source.readDouble();
   }

   public FriendlyByteBuf m_130130_(int value) {
      while ((value & ~0x7F) != 0) {
         source.writeByte(value & 0x7F | 0x80);
         value >>>= 7;
      }
      source.writeByte(value);
      return this;
   }

   public int m_130242_() {
      int value = 0;
      for (int shift = 0; ; shift += 7) {
         if (shift >= 35) throw new IllegalStateException("VarInt too big");
         byte b = source.readByte();
         value |= (b & 0x7F) << shift;
         if ((b & 0x80) == 0) return value;
      }
   }

   public FriendlyByteBuf m_130070_(String text) {
      // The game throws EncoderException here and also caps the UTF-8 byte count.
      if (text.length() > MAX_STRING_LENGTH) throw new IllegalArgumentException("String too big (" + text.length() + " > " + MAX_STRING_LENGTH + ")");
      byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
      m_130130_(bytes.length);
      source.writeBytes(bytes);
      return this;
   }

   public String m_130277_() {
      int length = m_130242_();
      // This bounds only the byte count; the game throws DecoderException and also rejects a
      // decoded string longer than 32767 characters.
      if (length < 0 || length > MAX_STRING_LENGTH * 4) throw new IllegalStateException("Bad string length " + length);
      if (length > source.readableBytes()) throw new IllegalStateException("String longer than the buffer");
      byte[] bytes = new byte[length];
      source.readBytes(bytes);
      return new String(bytes, StandardCharsets.UTF_8);
   }

   public FriendlyByteBuf m_130077_(UUID id) {
      source.writeLong(id.getMostSignificantBits());
      source.writeLong(id.getLeastSignificantBits());
      return this;
   }

   public UUID m_130259_() {
      return new UUID(source.readLong(), source.readLong());
   }

   public FriendlyByteBuf m_130085_(ResourceLocation location) {
      return m_130070_(location.toString());
   }

   public ResourceLocation m_130281_() {
      return new ResourceLocation(m_130277_());
   }

   public FriendlyByteBuf m_130068_(Enum<?> value) {
      return m_130130_(value.ordinal());
   }

   public <T extends Enum<T>> T m_130066_(Class<T> type) {
      return type.getEnumConstants()[m_130242_()];
   }
}
