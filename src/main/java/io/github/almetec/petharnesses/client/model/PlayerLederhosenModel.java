/*
 * Builds the lederhosen mesh as a layer definition for baking, and wraps the baked root as an
 * entity model for the player render state. A body part holds the waist band and has both shoulder
 * straps as children. The right and left legs are separate root parts with their own pivots, and
 * one shared deformation inflates every box.
 */
package io.github.almetec.petharnesses.client.model;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

/** Lederhosen worn over the player's body and legs: waist band, shoulder straps and two short legs. */
public final class PlayerLederhosenModel extends EntityModel<AvatarRenderState> {
    public PlayerLederhosenModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // Grows every box by 0.3 on each face, so the 8-wide band renders 8.6 wide.
        CubeDeformation deformation = new CubeDeformation(0.3F);
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4.0F, 9.0F, -2.0F, 8.0F, 3.0F, 4.0F, deformation), PartPose.ZERO);
        // The right strap spans x -3 to -2 and y 0 to 9, ending where the band starts at y 9.
        body.addOrReplaceChild("right_shoulder_strap", CubeListBuilder.create()
                .texOffs(24, 0).addBox(-3.0F, 0.0F, -2.0F, 1.0F, 9.0F, 4.0F, deformation), PartPose.ZERO);
        // The mirror flag flips the same 24,0 texture region for the left strap at x 2 to 3.
        body.addOrReplaceChild("left_shoulder_strap", CubeListBuilder.create().mirror()
                .texOffs(24, 0).addBox(2.0F, 0.0F, -2.0F, 1.0F, 9.0F, 4.0F, deformation), PartPose.ZERO);
        // The pivot is at x -1.9, y 12, and the box reaches 5 down from it.
        root.addOrReplaceChild("right_leg", CubeListBuilder.create()
                .texOffs(0, 16).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 5.0F, 4.0F, deformation),
                PartPose.offset(-1.9F, 12.0F, 0.0F));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().mirror()
                .texOffs(0, 16).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 5.0F, 4.0F, deformation),
                PartPose.offset(1.9F, 12.0F, 0.0F));
        return LayerDefinition.create(mesh, 64, 32);
    }
}
