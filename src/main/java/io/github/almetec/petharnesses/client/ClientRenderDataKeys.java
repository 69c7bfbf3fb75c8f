/*
 * Holds the render-state data keys for the harness-equipped flag, the carried pet render data and
 * the motion snapshot. Each key is named by a mod-namespaced string.
 */
package io.github.almetec.petharnesses.client;

import io.github.almetec.petharnesses.PetHarnesses;
import io.github.almetec.petharnesses.component.PetRenderData;

import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;

public final class ClientRenderDataKeys {
    public static final RenderStateDataKey<Boolean> HARNESS_EQUIPPED =
            RenderStateDataKey.create(() -> PetHarnesses.MOD_ID + ":lederhosen_equipped");
    public static final RenderStateDataKey<PetRenderData> PET =
            RenderStateDataKey.create(() -> PetHarnesses.MOD_ID + ":carried_wolf");
    public static final RenderStateDataKey<CarriedWolfMotionSnapshot> MOTION =
            RenderStateDataKey.create(() -> PetHarnesses.MOD_ID + ":carried_wolf_motion");

    /**
     * A private constructor blocks instantiation, since the class only holds constants.
     */
    private ClientRenderDataKeys() {
    }
}
