// Stand-in for Minecraft's BlockState: whether the block is solid.
package net.minecraft.world.level.block.state;

public record BlockState(boolean solid) {
    public boolean isSolid() {
        return solid;
    }
}
