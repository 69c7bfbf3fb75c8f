// Stand-in for Minecraft's EntityType: creates entities of one kind and loads saved entities by their id.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;

public final class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final float width;
    private final float eyeHeight;

    public EntityType(EntityFactory<T> factory, float width, float eyeHeight) {
        this.factory = factory;
        this.width = width;
        this.eyeHeight = eyeHeight;
    }

    public float width() { return width; }
    public float eyeHeight() { return eyeHeight; }

    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    /**
     * Unlike Minecraft's version, this loads only this entity and none of its saved passengers.
     */
    public static Entity loadEntityRecursive(ValueInput input, Level level, EntitySpawnReason reason,
            Function<Entity, Entity> onLoaded) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(input.getStringOr("id", "")));
        Entity entity = type == null ? null : type.create(level);
        if (entity == null) return null;
        entity.load(input);
        return onLoaded.apply(entity);
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
