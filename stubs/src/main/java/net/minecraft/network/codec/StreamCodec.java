// Stand-in for Minecraft's StreamCodec: writes a value to and reads it from a netty buffer.
package net.minecraft.network.codec;

import java.util.function.Function;

/**
 * Offers only the four- and five-field composite builders; the four-field one delegates to the
 * five-field one with a fifth codec that writes nothing and reads null, so both read and write
 * fields in argument order.
 */
public interface StreamCodec<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);

    interface F4<A, B, C, D, R> { R apply(A a, B b, C c, D d); }

    interface F5<A, B, C, D, E, R> { R apply(A a, B b, C c, D d, E e); }

    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
            StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
            StreamCodec<? super B, T3> codec3, Function<C, T3> getter3,
            StreamCodec<? super B, T4> codec4, Function<C, T4> getter4,
            F4<T1, T2, T3, T4, C> constructor) {
        StreamCodec<Object, Object> nothing = new StreamCodec<>() {
            @Override
            public Object decode(Object buffer) {
                return null;
            }

            @Override
            public void encode(Object buffer, Object value) {}
        };
        return composite(codec1, getter1, codec2, getter2, codec3, getter3, codec4, getter4,
                nothing, value -> null, (a, b, c, d, unused) -> constructor.apply(a, b, c, d));
    }

    static <B, C, T1, T2, T3, T4, T5> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
            StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
            StreamCodec<? super B, T3> codec3, Function<C, T3> getter3,
            StreamCodec<? super B, T4> codec4, Function<C, T4> getter4,
            StreamCodec<? super B, T5> codec5, Function<C, T5> getter5,
            F5<T1, T2, T3, T4, T5, C> constructor) {
        return new StreamCodec<>() {
            @Override
            public C decode(B buffer) {
                T1 a = codec1.decode(buffer);
                T2 b = codec2.decode(buffer);
                T3 c = codec3.decode(buffer);
                T4 d = codec4.decode(buffer);
                return constructor.apply(a, b, c, d, codec5.decode(buffer));
            }

            @Override
            public void encode(B buffer, C value) {
                codec1.encode(buffer, getter1.apply(value));
                codec2.encode(buffer, getter2.apply(value));
                codec3.encode(buffer, getter3.apply(value));
                codec4.encode(buffer, getter4.apply(value));
                codec5.encode(buffer, getter5.apply(value));
            }
        };
    }
}
