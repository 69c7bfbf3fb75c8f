// Stand-in for Mojang's DataFixerUpper MapCodec: one named field of a CompoundTag.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;

/**
 * Unlike DataFixerUpper's MapCodec, which decodes and encodes through any DynamicOps, this stub
 * reads and writes only a CompoundTag.
 */
public final class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;
    private final boolean optional;

    private MapCodec(String name, Codec<A> codec, boolean optional) {
        this.name = name;
        this.codec = codec;
        this.optional = optional;
    }

    static <A> MapCodec<A> of(String name, Codec<A> codec, boolean optional) {
        return new MapCodec<>(name, codec, optional);
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    @SuppressWarnings("unchecked")
    public DataResult<A> decode(CompoundTag tag) {
        if (!tag.contains(name)) {
            return optional ? DataResult.success((A) Optional.empty()) : DataResult.error(() -> "No key " + name);
        }
        return codec.parse(tag.get(name));
    }

    public DataResult<CompoundTag> encode(A value, CompoundTag tag) {
        if (optional && ((Optional<?>) value).isEmpty()) return DataResult.success(tag);
        return codec.encodeStart(value).flatMap(encoded -> {
            tag.put(name, encoded);
            return DataResult.success(tag);
        });
    }
}
