package io.github.almetec.petharnesses.transaction;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.phys.Vec3;

/** Finds where a restored wolf can stand near its owner: solid ground below, no solid block in its body. */
public final class SafeWolfPlacement {
    private static final int HORIZONTAL_RADIUS = 3;

    private SafeWolfPlacement() {}

    /** The bottom centre of the nearest standable block around the origin, one block up or down at most. */
    public static Optional<Vec3> find(ServerLevel level, BlockPos origin) {
        BlockPos nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (int dy = -1; dy <= 1; dy++) {
            for (int dx = -HORIZONTAL_RADIUS; dx <= HORIZONTAL_RADIUS; dx++) {
                for (int dz = -HORIZONTAL_RADIUS; dz <= HORIZONTAL_RADIUS; dz++) {
                    int distance = dx * dx + dy * dy + dz * dz;
                    if ((dx == 0 && dz == 0) || distance >= nearestDistance) continue;
                    BlockPos candidate = origin.offset(dx, dy, dz);
                    if (canStandAt(level, candidate)) {
                        nearest = candidate;
                        nearestDistance = distance;
                    }
                }
            }
        }
        return Optional.ofNullable(nearest).map(BlockPos::getBottomCenter);
    }

    public static boolean validatesLoadedWolf(ServerLevel level, Wolf wolf) {
        return canStandAt(level, wolf.blockPosition());
    }

    private static boolean canStandAt(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos.below()).isSolid() && !level.getBlockState(pos).isSolid();
    }
}
