// Stand-in for Minecraft's TagValueInput: reads from a CompoundTag, reporting values that fail to decode.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Optional;
import java.util.Set;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public final class TagValueInput implements ValueInput {
    private final ProblemReporter reporter;
    private final CompoundTag tag;

    private TagValueInput(ProblemReporter reporter, CompoundTag tag) {
        this.reporter = reporter;
        this.tag = tag;
    }

    /**
     * This stub ignores the registries argument, while the game decodes through registry-aware ops
     * built from it.
     */
    public static ValueInput create(ProblemReporter reporter, RegistryAccess registries, CompoundTag tag) {
        return new TagValueInput(reporter, tag.copy());
    }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        if (!tag.contains(key)) return Optional.empty();
        DataResult<T> result = codec.parse(tag.get(key));
        if (result.isError()) reporter.report(key + ": " + result.message());
        return result.result();
    }

    @Override
    public String getStringOr(String key, String fallback) {
        return tag.getStringOr(key, fallback);
    }

    @Override
    public int getIntOr(String key, int fallback) {
        return tag.getInt(key).orElse(fallback);
    }

    @Override
    public ValueInput childOrEmpty(String key) {
        return new TagValueInput(reporter, tag.getCompound(key).orElseGet(CompoundTag::new));
    }

    @Override
    public Set<String> keySet() {
        return tag.keySet();
    }
}
