// Stand-in for Mojang's DataFixerUpper RecordCodecBuilder: a record codec of 4 or 5 named fields in a CompoundTag.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public interface F4<A, B, C, D, R> { R apply(A a, B b, C c, D d); }

    public interface F5<A, B, C, D, E, R> { R apply(A a, B b, C c, D d, E e); }

    public static final class Instance<O> {
        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new P4<>(a, b, c, d);
        }

        public <A, B, C, D, E> P5<O, A, B, C, D, E> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
            return new P5<>(a, b, c, d, e);
        }
    }

    @SuppressWarnings("unchecked")
    public record P4<O, A, B, C, D>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
            RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
        /**
         * Ignores the instance and returns a codec at once; DataFixerUpper's Products.P4.apply
         * combines the fields through the instance and yields a builder that create turns into a
         * codec.
         */
        public Codec<O> apply(Instance<O> instance, F4<A, B, C, D, O> constructor) {
            return record(List.of(a, b, c, d), v -> constructor.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3]));
        }
    }

    @SuppressWarnings("unchecked")
    public record P5<O, A, B, C, D, E>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
            RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
        public Codec<O> apply(Instance<O> instance, F5<A, B, C, D, E, O> constructor) {
            return record(List.of(a, b, c, d, e),
                    v -> constructor.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4]));
        }
    }

    private DataResult<CompoundTag> encodeField(O value, CompoundTag tag) {
        return field.encode(getter.apply(value), tag);
    }

    private static <O> Codec<O> record(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
        return Codec.of(value -> {
            DataResult<CompoundTag> result = DataResult.success(new CompoundTag());
            for (RecordCodecBuilder<O, ?> field : fields) {
                result = result.flatMap(tag -> field.encodeField(value, tag));
            }
            return result.flatMap(DataResult::success);
        }, encoded -> {
            // Only a CompoundTag decodes; DataFixerUpper reads a map through whatever DynamicOps
            // it is given.
            if (!(encoded instanceof CompoundTag tag)) return DataResult.error(() -> "Not a map: " + encoded);
            Object[] values = new Object[fields.size()];
            for (int index = 0; index < values.length; index++) {
                DataResult<?> decoded = fields.get(index).field.decode(tag);
                if (decoded.isError()) return DataResult.error(decoded::message);
                values[index] = decoded.getOrThrow();
            }
            return DataResult.success(constructor.apply(values));
        });
    }
}
