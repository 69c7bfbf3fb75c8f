// Stand-in for Minecraft's UUIDUtil: UUIDs as four ints in NBT and as two longs on the wire.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.network.codec.StreamCodec;

/**
 * Splits the UUID's high then low 64 bits into ints, high half first, and rebuilds them masking
 * the low ints; LENIENT_CODEC also accepts the dashed string form.
 */
public final class UUIDUtil {
    public static final Codec<UUID> CODEC = Codec.of(uuid -> DataResult.success(uuidToIntArray(uuid)),
            value -> value instanceof int[] array && array.length == 4
                    ? DataResult.success(uuidFromIntArray(array))
                    : DataResult.error(() -> "Not a UUID int array: " + value));
    public static final Codec<UUID> LENIENT_CODEC = Codec.of(CODEC::encodeStart, value -> {
        if (!(value instanceof String text)) return CODEC.parse(value);
        try {
            return DataResult.success(UUID.fromString(text));
        } catch (IllegalArgumentException exception) {
            return DataResult.error(exception::getMessage);
        }
    });
    public static final StreamCodec<ByteBuf, UUID> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public UUID decode(ByteBuf buffer) {
            return new UUID(buffer.readLong(), buffer.readLong());
        }

        @Override
        public void encode(ByteBuf buffer, UUID value) {
            buffer.writeLong(value.getMostSignificantBits());
            buffer.writeLong(value.getLeastSignificantBits());
        }
    };

    private UUIDUtil() {}

    public static UUID uuidFromIntArray(int[] array) {
        return new UUID((long) array[0] << 32 | array[1] & 0xFFFFFFFFL, (long) array[2] << 32 | array[3] & 0xFFFFFFFFL);
    }

    public static int[] uuidToIntArray(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least};
    }
}
