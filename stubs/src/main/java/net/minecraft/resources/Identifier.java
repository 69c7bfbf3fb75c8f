// Stand-in for Minecraft's Identifier: a namespaced path such as minecraft:wolf.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record Identifier(String namespace, String path) {
    public static final Codec<Identifier> CODEC = Codec.STRING.comapFlatMap(Identifier::read, Identifier::toString);
    public static final StreamCodec<ByteBuf, Identifier> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public Identifier decode(ByteBuf buffer) {
            return read(ByteBufCodecs.STRING_UTF8.decode(buffer)).getOrThrow();
        }

        @Override
        public void encode(ByteBuf buffer, Identifier value) {
            ByteBufCodecs.STRING_UTF8.encode(buffer, value.toString());
        }
    };

    public Identifier {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Invalid identifier: " + namespace + ":" + path);
        }
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    public static Identifier parse(String text) {
        int colon = text.indexOf(':');
        // A text starting with a colon has an empty namespace here and throws, whereas Minecraft
        // reads it with the minecraft namespace.
        return colon < 0 ? withDefaultNamespace(text) : new Identifier(text.substring(0, colon), text.substring(colon + 1));
    }

    private static DataResult<Identifier> read(String text) {
        try {
            return DataResult.success(parse(text));
        } catch (IllegalArgumentException exception) {
            return DataResult.error(exception::getMessage);
        }
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
