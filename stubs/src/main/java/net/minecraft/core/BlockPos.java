// Stand-in for Minecraft's BlockPos: integer block coordinates.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

/**
 * A record, so positions compare by their coordinates, as in Minecraft.
 */
public record BlockPos(int x, int y, int z) {
    public static BlockPos containing(Vec3 position) {
        return new BlockPos((int) Math.floor(position.x), (int) Math.floor(position.y), (int) Math.floor(position.z));
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos below() {
        return offset(0, -1, 0);
    }

    public Vec3 getBottomCenter() {
        return new Vec3(x + 0.5, y, z + 0.5);
    }
}
