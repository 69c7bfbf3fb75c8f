// Stand-in for Minecraft's EntityHitResult: where an interaction hit an entity (null for a plain interaction).
package net.minecraft.world.phys;

public final class EntityHitResult {
    private EntityHitResult() {}
}
