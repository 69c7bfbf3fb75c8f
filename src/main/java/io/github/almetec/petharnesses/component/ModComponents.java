/*
 * Registers three item data component types in the built-in registry when the class is
 * initialized; `register()` exists only to trigger that. All three are persisted with their record
 * codecs and cache their encoding. Only the pet render data is also sent to clients.
 */
package io.github.almetec.petharnesses.component;

import io.github.almetec.petharnesses.PetHarnesses;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;

/** Registers the mod's item data components. */
public final class ModComponents {
    /**
     * Saved with the link codec; not network-synchronized here.
     */
    public static final DataComponentType<HarnessLink> HARNESS_LINK = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            PetHarnesses.id("harness_link"),
            DataComponentType.<HarnessLink>builder()
                    .persistent(HarnessLink.CODEC)
                    .cacheEncoding()
                    .build()
    );

    /**
     * Saves the captured pet snapshot, entity NBT included.
     */
    public static final DataComponentType<CapturedPetData> CAPTURED_PET = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            PetHarnesses.id("captured_pet"),
            DataComponentType.<CapturedPetData>builder()
                    .persistent(CapturedPetData.CODEC)
                    .cacheEncoding()
                    .build()
    );

    /**
     * The only one with a network codec, so clients receive the texture, collar and armor used for
     * drawing.
     */
    public static final DataComponentType<PetRenderData> PET_RENDER_DATA = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            PetHarnesses.id("pet_render_data"),
            DataComponentType.<PetRenderData>builder()
                    .persistent(PetRenderData.CODEC)
                    .networkSynchronized(PetRenderData.STREAM_CODEC)
                    .cacheEncoding()
                    .build()
    );

    private ModComponents() {}

    public static void register() {
        // Calling this loads the class, which registers the component types above.
    }
}
