// Stand-in for Minecraft's DataComponentPatch: the components an item stack sets on top of its item's defaults.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

public final class DataComponentPatch {
    private final Map<DataComponentType<?>, Object> values;

    public DataComponentPatch(Map<DataComponentType<?>, Object> values) {
        this.values = Map.copyOf(values);
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> get(DataComponentType<T> type) {
        // Present keys always give Optional.of; Minecraft also records removals as Optional.empty.
        return values.containsKey(type) ? Optional.of((T) values.get(type)) : null;
    }

    public DataComponentPatch forget(Predicate<DataComponentType<?>> predicate) {
        Map<DataComponentType<?>, Object> kept = new LinkedHashMap<>(values);
        kept.keySet().removeIf(predicate);
        return new DataComponentPatch(kept);
    }
}
