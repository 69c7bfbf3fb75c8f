// Stand-in for Minecraft's Level: entities by UUID, a grid of solid blocks, sky light and game time.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final boolean isClientSide;
    protected long gameTime;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() { return isClientSide; }
    public long getGameTime() { return gameTime; }
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    public Entity getEntity(UUID id) {
        Entity entity = entities.get(id);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    public Player getPlayerByUUID(UUID id) {
        return getEntity(id) instanceof Player player ? player : null;
    }

    public boolean addFreshEntity(Entity entity) {
        if (entity.level() != this || entity.isRemoved() || getEntity(entity.getUUID()) != null) return false;
        entities.put(entity.getUUID(), entity);
        return true;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public void setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    /**
     * In this stub, block light is always 0, and sky light is 15 unless a solid block sits higher
     * in the same column; the game computes both through its light engine.
     */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.BLOCK) return 0;
        boolean covered = blocks.entrySet().stream().anyMatch(block -> block.getValue().isSolid()
                && block.getKey().x() == pos.x() && block.getKey().z() == pos.z() && block.getKey().y() > pos.y());
        return covered ? 0 : 15;
    }
}
