/*
 * Strips server-only components from a data component patch using forget before it is sent. One
 * overload matches the registered captured_pet component by its identifier; the other matches a
 * type supplied by the caller.
 */
package io.github.almetec.petharnesses.network;

import io.github.almetec.petharnesses.PetHarnesses;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class CapturedPetNetworkSanitizer {
    private static final Identifier CAPTURED_PET_ID = PetHarnesses.id("captured_pet");
    private CapturedPetNetworkSanitizer() {}

    public static DataComponentPatch forNetwork(DataComponentPatch source) {
        return source.forget(type -> CAPTURED_PET_ID.equals(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type)));
    }

    public static DataComponentPatch forNetwork(DataComponentPatch source, DataComponentType<?> serverOnlyType) {
        // Comparison is by reference, so only that exact type instance is dropped.
        return source.forget(type -> type == serverOnlyType);
    }
}
