// Stand-in for Minecraft's TagValueOutput: writes saved values into a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public final class TagValueOutput {
    private final ProblemReporter reporter;
    private final CompoundTag tag = new CompoundTag();

    private TagValueOutput(ProblemReporter reporter) {
        this.reporter = reporter;
    }

    /**
     * This stub ignores the registries argument, while the game encodes through registry-aware ops
     * built from it.
     */
    public static TagValueOutput createWithContext(ProblemReporter reporter, RegistryAccess registries) {
        return new TagValueOutput(reporter);
    }

    public void putString(String key, String value) {
        tag.putString(key, value);
    }

    public void putInt(String key, int value) {
        tag.putInt(key, value);
    }

    public void putIntArray(String key, int[] value) {
        tag.putIntArray(key, value);
    }

    public <T> void store(String key, Codec<T> codec, T value) {
        var encoded = codec.encodeStart(value);
        if (encoded.isError()) {
            reporter.report(key + ": " + encoded.message());
        } else {
            tag.put(key, encoded.getOrThrow());
        }
    }

    public CompoundTag buildResult() {
        return tag.copy();
    }
}
