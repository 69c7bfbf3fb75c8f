// Stand-in for Minecraft's DyeColor: the sixteen dye colours with their texture tint.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import io.netty.buffer.ByteBuf;

import java.util.Locale;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public enum DyeColor {
    WHITE(0xF9FFFE), ORANGE(0xF9801D), MAGENTA(0xC74EBD), LIGHT_BLUE(0x3AB3DA), YELLOW(0xFED83D), LIME(0x80C71F),
    PINK(0xF38BAA), GRAY(0x474F52), LIGHT_GRAY(0x9D9D97), CYAN(0x169C9C), PURPLE(0x8932B8), BLUE(0x3C44AA),
    BROWN(0x835432), GREEN(0x5E7C16), RED(0xB02E26), BLACK(0x1D1D21);

    public static final Codec<DyeColor> CODEC = Codec.STRING.comapFlatMap(DyeColor::byName, DyeColor::getSerializedName);
    public static final StreamCodec<ByteBuf, DyeColor> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public DyeColor decode(ByteBuf buffer) {
            // An index outside 0 to 15 throws here, whereas Minecraft maps it to WHITE.
            return values()[ByteBufCodecs.VAR_INT.decode(buffer)];
        }

        @Override
        public void encode(ByteBuf buffer, DyeColor value) {
            ByteBufCodecs.VAR_INT.encode(buffer, value.ordinal());
        }
    };

    private final int textureDiffuseColor;

    DyeColor(int rgb) {
        textureDiffuseColor = 0xFF000000 | rgb;
    }

    public int getTextureDiffuseColor() {
        return textureDiffuseColor;
    }

    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    private static DataResult<DyeColor> byName(String name) {
        for (DyeColor color : values()) {
            if (color.getSerializedName().equals(name)) return DataResult.success(color);
        }
        return DataResult.error(() -> "Unknown dye color: " + name);
    }
}
