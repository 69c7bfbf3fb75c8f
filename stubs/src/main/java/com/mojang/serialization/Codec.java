// Stand-in for Mojang's DataFixerUpper Codec, encoding to and decoding from NBT values (CompoundTag, String, Integer, ...).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Integer> INT = primitive(Integer.class);
    Codec<String> STRING = primitive(String.class);

    /**
     * Takes no DynamicOps, unlike DataFixerUpper's encodeStart, which takes the ops to encode
     * with.
     */
    DataResult<Object> encodeStart(A value);

    DataResult<A> parse(Object value);

    private static <T> Codec<T> primitive(Class<T> type) {
        return of(DataResult::success, value -> type.isInstance(value)
                ? DataResult.success(type.cast(value))
                : DataResult.error(() -> "Not a " + type.getSimpleName() + ": " + value));
    }

    static <T> Codec<T> of(Function<T, DataResult<Object>> encoder, Function<Object, DataResult<T>> decoder) {
        return new Codec<>() {
            @Override
            public DataResult<Object> encodeStart(T value) {
                return encoder.apply(value);
            }

            @Override
            public DataResult<T> parse(Object value) {
                return decoder.apply(value);
            }
        };
    }

    default <B> Codec<B> comapFlatMap(Function<? super A, DataResult<B>> to, Function<? super B, ? extends A> from) {
        return of(value -> encodeStart(from.apply(value)), value -> parse(value).flatMap(to));
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return comapFlatMap(value -> DataResult.success(to.apply(value)), from);
    }

    /**
     * Checks only when decoding; DataFixerUpper's validate also runs the check when encoding.
     */
    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return comapFlatMap(check, Function.identity());
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of(name, this, false);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of(name, xmap(Optional::of, Optional::get), true);
    }
}
