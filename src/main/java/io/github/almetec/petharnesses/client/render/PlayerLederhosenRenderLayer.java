/*
 * Draws the lederhosen model on the player when the render state's harness-equipped flag is true
 * and the player is visible. The model is baked once in the constructor and reused each frame. It
 * is submitted with the player's own render state and no extra pose transform, using one fixed
 * texture and the player's light and outline color.
 */
package io.github.almetec.petharnesses.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.almetec.petharnesses.PetHarnesses;
import io.github.almetec.petharnesses.client.ClientRenderDataKeys;
import io.github.almetec.petharnesses.client.PetHarnessesClient;
import io.github.almetec.petharnesses.client.model.PlayerLederhosenModel;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

/**
 * Renders the lederhosen harness on a player who has it equipped.
 */
public final class PlayerLederhosenRenderLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
    private static final Identifier TEXTURE =
            PetHarnesses.id("textures/entity/lederhosen_harness.png");

    private final PlayerLederhosenModel model;

    public PlayerLederhosenRenderLayer(
            RenderLayerParent<AvatarRenderState, PlayerModel> parent,
            EntityRendererProvider.Context context) {
        super(parent);
        model = new PlayerLederhosenModel(context.bakeLayer(PetHarnessesClient.PLAYER_LEDERHOSEN_LAYER));
    }

    @Override
    public void submit(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int lightCoords,
            AvatarRenderState state,
            float yRot,
            float xRot) {
        // The flag may be absent; Boolean.TRUE.equals treats null like false and avoids unboxing a
        // null.
        Boolean equipped = state.getData(ClientRenderDataKeys.HARNESS_EQUIPPED);
        if (Boolean.TRUE.equals(equipped) && !state.isInvisible) {
            // The player's state is passed as the model state, with no separate state object as
            // the wolf layer builds.
            submitNodeCollector.submitModel(
                    model,
                    state,
                    poseStack,
                    RenderTypes.entityCutout(TEXTURE),
                    lightCoords,
                    OverlayTexture.NO_OVERLAY,
                    state.outlineColor,
                    null);
        }
    }
}
