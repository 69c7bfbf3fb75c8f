// Stand-in for Minecraft's BuiltInRegistries: the registries the mod and the stand-in game use.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

/**
 * Three registries that never freeze, unlike Minecraft's, so registration works anytime.
 */
public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Identifier.withDefaultNamespace("item"));
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE =
            new Registry<>(Identifier.withDefaultNamespace("data_component_type"));
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Identifier.withDefaultNamespace("entity_type"));

    private BuiltInRegistries() {}
}
