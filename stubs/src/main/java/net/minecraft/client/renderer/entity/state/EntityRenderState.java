// Stand-in for Minecraft's EntityRenderState, with Fabric's extra render state data.
package net.minecraft.client.renderer.entity.state;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;
import net.minecraft.world.phys.Vec3;

/**
 * Holds Fabric render-state data in a plain map; getData gives null for a key never set.
 */
public class EntityRenderState {
    public static final int NO_OUTLINE = 0;

    private final Map<RenderStateDataKey<?>, Object> data = new HashMap<>();
    public float ageInTicks;
    public boolean isInvisible;
    public int outlineColor = NO_OUTLINE;
    public int lightCoords;
    public List<LeashState> leashStates;

    @SuppressWarnings("unchecked")
    public <T> T getData(RenderStateDataKey<T> key) {
        return (T) data.get(key);
    }

    public <T> void setData(RenderStateDataKey<T> key, T value) {
        data.put(key, value);
    }

    public static class LeashState {
        public Vec3 offset = Vec3.ZERO;
        public Vec3 start = Vec3.ZERO;
        public Vec3 end = Vec3.ZERO;
        public int startBlockLight;
        public int endBlockLight;
        public int startSkyLight = 15;
        public int endSkyLight = 15;
        public boolean slack = true;
    }
}
