// Stand-in for Minecraft's CompoundTag: named NBT values (String, Integer, Boolean, Double, int[], nested tags).
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

public final class CompoundTag {
    public static final Codec<CompoundTag> CODEC = Codec.of(tag -> DataResult.success(tag.copy()),
            value -> value instanceof CompoundTag tag
                    ? DataResult.success(tag.copy())
                    : DataResult.error(() -> "Not a compound tag: " + value));

    private final Map<String, Object> values = new LinkedHashMap<>();

    public Set<String> keySet() {
        return values.keySet();
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        // Stores copies of nested tags and int arrays; Minecraft's put keeps the given tag, so
        // later edits to it show in the parent.
        values.put(key, copyValue(Objects.requireNonNull(value)));
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putIntArray(String key, int[] value) {
        put(key, value);
    }

    public String getStringOr(String key, String fallback) {
        return values.get(key) instanceof String value ? value : fallback;
    }

    public Optional<Integer> getInt(String key) {
        return values.get(key) instanceof Integer value ? Optional.of(value) : Optional.empty();
    }

    /**
     * Cloned here; Minecraft hands back the stored array.
     */
    public Optional<int[]> getIntArray(String key) {
        return values.get(key) instanceof int[] value ? Optional.of(value.clone()) : Optional.empty();
    }

    public Optional<CompoundTag> getCompound(String key) {
        // A copy, so edits don't reach this tag; Minecraft returns the nested tag itself.
        return values.get(key) instanceof CompoundTag value ? Optional.of(value.copy()) : Optional.empty();
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach(copy::put);
        return copy;
    }

    private static Object copyValue(Object value) {
        if (value instanceof CompoundTag tag) return tag.copy();
        if (value instanceof int[] array) return array.clone();
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CompoundTag tag) || !values.keySet().equals(tag.values.keySet())) return false;
        return values.keySet().stream().allMatch(key -> Objects.deepEquals(values.get(key), tag.values.get(key)));
    }

    @Override
    public int hashCode() {
        return values.entrySet().stream()
                .mapToInt(entry -> entry.getKey().hashCode() ^ Arrays.deepHashCode(new Object[] {entry.getValue()}))
                .sum();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        values.forEach((key, value) -> text.append(text.length() > 1 ? ", " : "").append(key).append(": ")
                .append(value instanceof int[] array ? Arrays.toString(array) : value));
        return text.append('}').toString();
    }
}
