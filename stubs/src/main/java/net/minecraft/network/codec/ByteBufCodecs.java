// Stand-in for Minecraft's ByteBufCodecs: var-ints, UTF-8 strings, optionals and codec values as binary NBT.
package net.minecraft.network.codec;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

public final class ByteBufCodecs {
    private static final int STRING = 8;
    private static final int INT = 3;
    private static final int INT_ARRAY = 11;
    private static final int COMPOUND = 10;

    public static final StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(ByteBuf buffer) {
            int value = 0;
            for (int shift = 0; ; shift += 7) {
                byte part = buffer.readByte();
                value |= (part & 0x7F) << shift;
                if ((part & 0x80) == 0) return value;
                if (shift >= 28) throw new IllegalArgumentException("VarInt too big");
            }
        }

        @Override
        public void encode(ByteBuf buffer, Integer value) {
            int rest = value;
            while ((rest & ~0x7F) != 0) {
                buffer.writeByte(rest & 0x7F | 0x80);
                rest >>>= 7;
            }
            buffer.writeByte(rest);
        }
    };

    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override
        public String decode(ByteBuf buffer) {
            // No length limit; Minecraft's STRING_UTF8 enforces a 32767-character limit on reading
            // and writing.
            byte[] bytes = new byte[VAR_INT.decode(buffer)];
            buffer.readBytes(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }

        @Override
        public void encode(ByteBuf buffer, String value) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            VAR_INT.encode(buffer, bytes.length);
            buffer.writeBytes(bytes);
        }
    };

    private ByteBufCodecs() {}

    public static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<? super B, V> codec) {
        return new StreamCodec<>() {
            @Override
            public Optional<V> decode(B buffer) {
                return buffer.readBoolean() ? Optional.of(codec.decode(buffer)) : Optional.empty();
            }

            @Override
            public void encode(B buffer, Optional<V> value) {
                buffer.writeBoolean(value.isPresent());
                value.ifPresent(present -> codec.encode(buffer, present));
            }
        };
    }

    public static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        return new StreamCodec<>() {
            @Override
            public T decode(ByteBuf buffer) {
                return codec.parse(readTag(buffer, buffer.readByte())).getOrThrow();
            }

            @Override
            public void encode(ByteBuf buffer, T value) {
                writeTag(buffer, codec.encodeStart(value).getOrThrow());
            }
        };
    }

    private static void writeTag(ByteBuf buffer, Object value) {
        if (value instanceof String text) {
            buffer.writeByte(STRING);
            // NBT itself writes strings with an unsigned-short length and modified UTF-8, not this
            // VarInt-prefixed UTF-8.
            STRING_UTF8.encode(buffer, text);
        } else if (value instanceof Integer number) {
            buffer.writeByte(INT);
            buffer.writeInt(number);
        } else if (value instanceof int[] array) {
            buffer.writeByte(INT_ARRAY);
            buffer.writeInt(array.length);
            for (int element : array) buffer.writeInt(element);
        } else if (value instanceof CompoundTag tag) {
            buffer.writeByte(COMPOUND);
            // Not NBT's compound layout: NBT writes each entry's type byte, then its name, then
            // its payload, and ends with an end tag instead of leading with an int count.
            buffer.writeInt(tag.keySet().size());
            for (String key : tag.keySet()) {
                STRING_UTF8.encode(buffer, key);
                writeTag(buffer, tag.get(key));
            }
        } else {
            throw new IllegalArgumentException("Unsupported NBT value: " + value);
        }
    }

    private static Object readTag(ByteBuf buffer, int type) {
        return switch (type) {
            case STRING -> STRING_UTF8.decode(buffer);
            case INT -> buffer.readInt();
            case INT_ARRAY -> {
                int[] array = new int[buffer.readInt()];
                for (int index = 0; index < array.length; index++) array[index] = buffer.readInt();
                yield array;
            }
            case COMPOUND -> {
                CompoundTag tag = new CompoundTag();
                for (int size = buffer.readInt(); size > 0; size--) {
                    String key = STRING_UTF8.decode(buffer);
                    tag.put(key, readTag(buffer, buffer.readByte()));
                }
                yield tag;
            }
            default -> throw new IllegalArgumentException("Unsupported NBT type: " + type);
        };
    }
}
