// Stand-in for Minecraft's DataComponents: the vanilla item components the mod and the stand-in items use.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.equipment.Equippable;

public final class DataComponents {
    public static final DataComponentType<Integer> MAX_STACK_SIZE =
            register("max_stack_size", DataComponentType.<Integer>builder().persistent(Codec.INT));
    public static final DataComponentType<Identifier> ITEM_MODEL =
            register("item_model", DataComponentType.<Identifier>builder().persistent(Identifier.CODEC));
    /**
     * No persistent codec here; Minecraft's equippable component is saved with Equippable.CODEC.
     */
    public static final DataComponentType<Equippable> EQUIPPABLE = register("equippable", DataComponentType.builder());

    private DataComponents() {}

    private static <T> DataComponentType<T> register(String name, DataComponentType.Builder<T> builder) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(name), builder.build());
    }
}
