// Stand-in for Minecraft's EntityTypes: the entity kinds the stand-in game has.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.item.ItemEntity;

public final class EntityTypes {
    /**
     * Only width and eye height are kept; Minecraft's entity types also carry height, category and
     * tracking settings.
     */
    public static final EntityType<ServerPlayer> PLAYER = register("player", new EntityType<>(null, 0.6F, 1.62F));
    public static final EntityType<Wolf> WOLF = register("wolf", new EntityType<>(Wolf::new, 0.6F, 0.68F));
    public static final EntityType<ItemEntity> ITEM = register("item", new EntityType<>(null, 0.25F, 0.2125F));

    private EntityTypes() {}

    private static <T extends Entity> EntityType<T> register(String name, EntityType<T> type) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, Identifier.withDefaultNamespace(name), type);
    }
}
