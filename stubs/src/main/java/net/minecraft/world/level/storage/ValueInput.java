// Stand-in for Minecraft's ValueInput: reads saved values by name.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;
import java.util.Set;

public interface ValueInput {
    <T> Optional<T> read(String key, Codec<T> codec);

    String getStringOr(String key, String fallback);

    int getIntOr(String key, int fallback);

    ValueInput childOrEmpty(String key);

    Set<String> keySet();
}
