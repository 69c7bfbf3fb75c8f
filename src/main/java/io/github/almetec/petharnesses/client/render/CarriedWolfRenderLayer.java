/*
 * Draws a wolf riding on the player's body, using the pet data and motion snapshots stored on the
 * player's render state. `submit` does nothing when either snapshot is missing or the player is
 * invisible. Otherwise it gets four leg angles from a physics cache and copies them, with the
 * pet's texture, collar and armor, into a new wolf render state. It then submits up to three
 * models in the body part's space: the wolf, an optional tinted collar and the harness. Both
 * models are baked from the same layer, but one hides the harness and the other shows only the
 * harness.
 */
package io.github.almetec.petharnesses.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.almetec.petharnesses.PetHarnesses;
import io.github.almetec.petharnesses.client.CarriedWolfMotionSnapshot;
import io.github.almetec.petharnesses.client.ClientRenderDataKeys;
import io.github.almetec.petharnesses.client.PetHarnessesClient;
import io.github.almetec.petharnesses.client.model.CarriedWolfModel;
import io.github.almetec.petharnesses.client.model.CarriedWolfRenderState;
import io.github.almetec.petharnesses.component.PetRenderData;
import io.github.almetec.petharnesses.physics.LegAngles;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.DyeColor;

/**
 * Renders the carried wolf, its collar and its harness on the player's body.
 */
public final class CarriedWolfRenderLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
    private static final Identifier COLLAR_TEXTURE =
            Identifier.withDefaultNamespace("textures/entity/wolf/wolf_collar.png");
    private static final Identifier HARNESS_TEXTURE =
            PetHarnesses.id("textures/entity/carried_wolf_square_i_harness.png");

    /**
     * Draws the wolf with its harness hidden; both the skin pass and the collar pass use it.
     */
    private final CarriedWolfModel model;
    /**
     * Shows only the harness parts, so the harness texture never lands on the wolf geometry.
     */
    private final CarriedWolfModel harnessModel;
    /**
     * One cache per layer instance that lives across frames, so leg motion continues from call to
     * call instead of restarting.
     */
    private final CarriedWolfRenderPhysics renderPhysics = new CarriedWolfRenderPhysics();

    public CarriedWolfRenderLayer(
            RenderLayerParent<AvatarRenderState, PlayerModel> parent,
            EntityRendererProvider.Context context) {
        super(parent);
        model = new CarriedWolfModel(context.bakeLayer(PetHarnessesClient.CARRIED_WOLF_LAYER));
        // Without this, the skin pass would also draw the harness geometry using the wolf texture.
        model.setHarnessVisible(false);
        harnessModel = new CarriedWolfModel(context.bakeLayer(PetHarnessesClient.CARRIED_WOLF_LAYER));
        harnessModel.setWolfVisible(false);
        harnessModel.setHarnessVisible(true);
    }

    @Override
    public void submit(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int lightCoords,
            AvatarRenderState playerState,
            float yRot,
            float xRot) {
        PetRenderData pet = playerState.getData(ClientRenderDataKeys.PET);
        CarriedWolfMotionSnapshot motion = playerState.getData(ClientRenderDataKeys.MOTION);
        if (pet == null || motion == null || playerState.isInvisible) {
            return;
        }

        // Fractional part of the age gives the partial tick.
        final double tickFraction = playerState.ageInTicks - Math.floor(playerState.ageInTicks);
        // With ageInTicks 120.25 the partial tick is 0.25. The cache only integrates when
        // motion.gameTick() changes, so several frames within one tick resample rather than
        // speeding up the legs.
        final LegAngles angles = renderPhysics.sample(
                motion.playerEntityId(),
                pet.petId(),
                motion.gameTick(),
                tickFraction,
                motion.input());

        var wolfState = new CarriedWolfRenderState();
        wolfState.texture = pet.texture();
        // A missing collar becomes null, and that null is what skips the collar pass below.
        wolfState.collarColor = pet.collarColor().orElse(null);
        wolfState.bodyArmorItem = pet.bodyArmor();
        // Adult size and unit scale are fixed here, whatever the pet data says.
        wolfState.isBaby = false;
        wolfState.ageScale = 1.0F;
        wolfState.scale = 1.0F;
        // The player's outline color is reused so a glowing player outlines the wolf too.
        wolfState.outlineColor = playerState.outlineColor;
        wolfState.rightFrontAngle = (float) angles.rightFront();
        wolfState.leftFrontAngle = (float) angles.leftFront();
        wolfState.rightHindAngle = (float) angles.rightHind();
        wolfState.leftHindAngle = (float) angles.leftHind();

        // The push is balanced by the pop at the end, which keeps the body transform out of the
        // player's other layers.
        poseStack.pushPose();
        // Moves the pose into the body part's space, so the wolf follows the body's rotation and
        // position.
        getParentModel().body.translateAndRotate(poseStack);
        submitNodeCollector.submitModel(
                model,
                wolfState,
                poseStack,
                RenderTypes.entityCutout(pet.texture()),
                lightCoords,
                OverlayTexture.NO_OVERLAY,
                playerState.outlineColor,
                null);
        if (wolfState.collarColor != null) {
            // Submitted as order 1, after the skin, with the same model and state. The collar
            // texture is tinted by the dye's diffuse color.
            submitNodeCollector.order(1).submitModel(
                    model,
                    wolfState,
                    poseStack,
                    RenderTypes.entityCutout(COLLAR_TEXTURE),
                    lightCoords,
                    OverlayTexture.NO_OVERLAY,
                    wolfState.collarColor.getTextureDiffuseColor(),
                    null,
                    playerState.outlineColor,
                    null);
        }
        // Order 2 puts the harness after the wolf and collar; it is drawn whether or not there is
        // a collar.
        submitNodeCollector.order(2).submitModel(
                harnessModel,
                wolfState,
                poseStack,
                RenderTypes.entityCutout(HARNESS_TEXTURE),
                lightCoords,
                OverlayTexture.NO_OVERLAY,
                playerState.outlineColor,
                null);
        poseStack.popPose();
    }
}
