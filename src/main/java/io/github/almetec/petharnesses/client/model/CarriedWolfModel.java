/*
 * Builds and animates a wolf mesh posed as if carried on the wearer's front, plus a strap harness
 * drawn around its chest. The part tree nests front_mount_root, runtime_scale_root and carry_pose,
 * under which source_root (the wolf) and harness_root (the straps) sit side by side, so each can
 * be hidden alone. The constructor looks parts up by the names createBodyLayer gives them, so
 * renaming a part in one place needs the same change in the other. setupAnim copies four leg pitch
 * angles from the render state on each call.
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

public final class CarriedWolfModel extends EntityModel<CarriedWolfRenderState> {
    /**
     * Parent group of every wolf part. Toggling it hides the whole wolf while the harness keeps
     * its own visibility.
     */
    private final ModelPart source;
    private final ModelPart harness;
    /**
     * The legs are cached at construction, so setupAnim does not look them up by name each frame.
     */
    private final ModelPart rightFrontLeg;
    private final ModelPart leftFrontLeg;
    private final ModelPart rightHindLeg;
    private final ModelPart leftHindLeg;

    public CarriedWolfModel(ModelPart root) {
        super(root);
        // Walks the fixed chain of empty group parts. getChild fails if a name does not match the
        // mesh definition.
        ModelPart carryPose = root.getChild("front_mount_root").getChild("runtime_scale_root").getChild("carry_pose");
        this.source = carryPose.getChild("source_root");
        this.harness = carryPose.getChild("harness_root");
        this.rightFrontLeg = this.source.getChild("right_front_leg");
        this.leftFrontLeg = this.source.getChild("left_front_leg");
        this.rightHindLeg = this.source.getChild("right_hind_leg");
        this.leftHindLeg = this.source.getChild("left_hind_leg");
    }

    @Override
    public void setupAnim(CarriedWolfRenderState state) {
        // The base call resets parts to their default pose before the leg pitches are overwritten.
        super.setupAnim(state);
        // Only the legs' xRot is driven. Their offsets and every other part keep the pose baked in
        // createBodyLayer.
        this.rightFrontLeg.xRot = state.rightFrontAngle;
        this.leftFrontLeg.xRot = state.leftFrontAngle;
        this.rightHindLeg.xRot = state.rightHindAngle;
        this.leftHindLeg.xRot = state.leftHindAngle;
    }

    /**
     * Hides or shows every wolf part at once through the source_root group, leaving the harness as
     * it is.
     */
    public void setWolfVisible(boolean visible) {
        this.source.visible = visible;
    }

    public void setHarnessVisible(boolean visible) {
        this.harness.visible = visible;
    }

    public static LayerDefinition createBodyLayer() {
        CubeDeformation deformation = CubeDeformation.NONE;
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The mount turns the whole carried mesh a quarter turn (-1.5707964 rad) about X and
        // places it at y 8.9, z -6.9 model units.
        PartDefinition mount = root.addOrReplaceChild("front_mount_root", CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0F, 8.9F, -6.9F, -1.5707964F, 0.0F, 0.0F));
        // Empty group with a zero pose. Nothing in this class changes it, so it acts as an
        // identity node between mount and carry pose.
        PartDefinition scale = mount.addOrReplaceChild("runtime_scale_root", CubeListBuilder.create(), PartPose.ZERO);
        // Shifts the wolf up 14 units, cancelling the y offsets its parts carry. For example, body
        // at y 14 ends at 0 relative to the mount.
        PartDefinition carry = scale.addOrReplaceChild("carry_pose", CubeListBuilder.create(),
                PartPose.offset(0.0F, -14.0F, 0.0F));
        PartDefinition source = carry.addOrReplaceChild("source_root", CubeListBuilder.create(), PartPose.ZERO);
        // The head pivot is pitched 1.4398967 rad, about 82.5 degrees.
        PartDefinition head = source.addOrReplaceChild("head", CubeListBuilder.create(),
                PartPose.offsetAndRotation(-1.0F, 13.5F, -7.0F, 1.4398967F, 0.0F, 0.0F));
        // Skull, two ears and snout are boxes in one part, so they all turn with the head pivot.
        head.addOrReplaceChild("real_head", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-2.0F, -3.0F, -2.0F, 6.0F, 6.0F, 4.0F, deformation)
                .texOffs(16, 14).addBox(-2.0F, -5.0F, 0.0F, 2.0F, 2.0F, 1.0F, deformation)
                .texOffs(16, 14).addBox(2.0F, -5.0F, 0.0F, 2.0F, 2.0F, 1.0F, deformation)
                .texOffs(0, 10).addBox(-0.5F, -0.001F, -5.0F, 3.0F, 3.0F, 4.0F, deformation), PartPose.ZERO);
        // Body and upper body are each pitched a quarter turn (1.5707964 rad) about X.
        source.addOrReplaceChild("body", CubeListBuilder.create()
                        .texOffs(18, 14).addBox(-3.0F, -2.0F, -3.0F, 6.0F, 9.0F, 6.0F, deformation),
                PartPose.offsetAndRotation(0.0F, 14.0F, 2.0F, 1.5707964F, 0.0F, 0.0F));
        source.addOrReplaceChild("upper_body", CubeListBuilder.create()
                        .texOffs(21, 0).addBox(-3.0F, -3.0F, -3.0F, 8.0F, 6.0F, 7.0F, deformation),
                PartPose.offsetAndRotation(-1.0F, 14.0F, -3.0F, 1.5707964F, 0.0F, 0.0F));
        // Each leg gets a fixed resting pitch: hind legs pi/3 and pi/6, front legs 1.0908308 (62.5
        // degrees) and pi/8. CarriedWolfRenderState defaults to these same four values, so an
        // unchanged state keeps this pose when setupAnim copies them in.
        source.addOrReplaceChild("right_hind_leg", rightLeg(deformation),
                PartPose.offsetAndRotation(-2.5F, 16.0F, 5.0F, 1.0471976F, 0.0F, 0.0F));
        source.addOrReplaceChild("left_hind_leg", leftLeg(deformation),
                PartPose.offsetAndRotation(0.5F, 16.0F, 5.0F, 0.5235988F, 0.0F, 0.0F));
        source.addOrReplaceChild("right_front_leg", rightLeg(deformation),
                PartPose.offsetAndRotation(-2.5F, 16.0F, -4.0F, 1.0908308F, 0.0F, 0.0F));
        source.addOrReplaceChild("left_front_leg", leftLeg(deformation),
                PartPose.offsetAndRotation(0.5F, 16.0F, -4.0F, 0.3926991F, 0.0F, 0.0F));
        // The tail is pitched pi/5 (0.62831855 rad).
        PartDefinition tail = source.addOrReplaceChild("tail", CubeListBuilder.create(),
                PartPose.offsetAndRotation(-1.0F, 12.0F, 7.0F, 0.62831855F, 0.0F, 0.0F));
        tail.addOrReplaceChild("real_tail", CubeListBuilder.create()
                .texOffs(9, 18).addBox(0.0F, 0.0F, -1.0F, 2.0F, 8.0F, 2.0F, deformation), PartPose.ZERO);

        // The harness root copies upper_body's pose (offset -1, 14, -3, pitch pi/2), so strap
        // offsets are in the chest box's frame. Because it is a sibling of source_root, hiding the
        // wolf leaves the straps visible.
        PartDefinition harness = carry.addOrReplaceChild("harness_root", CubeListBuilder.create(),
                PartPose.offsetAndRotation(-1.0F, 14.0F, -3.0F, 1.5707964F, 0.0F, 0.0F));
        // Straps are centred at x 1, the middle of the chest box (-3 + 8/2). At z -3.45 ± 0.17
        // they span -3.62 to -3.28, just in front of the chest face at z -3.
        harness.addOrReplaceChild("upper_chest_strap", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-2.5F, -0.45F, -0.17F, 5.0F, 0.9F, 0.34F),
                PartPose.offset(1.0F, -1.35F, -3.45F));
        harness.addOrReplaceChild("lower_stomach_strap", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4.0F, -0.45F, -0.17F, 8.0F, 0.9F, 0.34F),
                PartPose.offset(1.0F, 1.35F, -3.45F));
        harness.addOrReplaceChild("center_connector", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.45F, 0.0F, -0.17F, 0.9F, 2.0F, 0.34F),
                PartPose.offset(1.0F, -0.9F, -3.45F));
        harness.addOrReplaceChild("center_cream_stitch", CubeListBuilder.create()
                .texOffs(16, 16).addBox(-0.12F, 0.0F, -0.08F, 0.24F, 1.3F, 0.16F),
                PartPose.offset(1.0F, -0.55F, -3.7F));
        harness.addOrReplaceChild("right_upper_side_wrap", CubeListBuilder.create()
                .texOffs(32, 0).addBox(-0.15F, -0.45F, -3.35F, 0.3F, 0.9F, 6.7F),
                PartPose.offset(3.65F, -1.35F, 0.0F));
        harness.addOrReplaceChild("left_upper_side_wrap", CubeListBuilder.create()
                .texOffs(32, 0).addBox(-0.15F, -0.45F, -3.35F, 0.3F, 0.9F, 6.7F),
                PartPose.offset(-1.65F, -1.35F, 0.0F));
        // Buckles and joins sit at z -3.78, further forward than the straps, so they stand out
        // over them.
        harness.addOrReplaceChild("upper_right_brass_buckle", CubeListBuilder.create()
                .texOffs(0, 16).addBox(-0.45F, -0.45F, -0.18F, 0.9F, 0.9F, 0.36F),
                PartPose.offset(3.05F, -1.35F, -3.78F));
        harness.addOrReplaceChild("upper_left_brass_buckle", CubeListBuilder.create()
                .texOffs(0, 16).addBox(-0.45F, -0.45F, -0.18F, 0.9F, 0.9F, 0.36F),
                PartPose.offset(-1.05F, -1.35F, -3.78F));
        harness.addOrReplaceChild("lower_right_brass_join", CubeListBuilder.create()
                .texOffs(0, 16).addBox(-0.4F, -0.4F, -0.18F, 0.8F, 0.8F, 0.36F),
                PartPose.offset(4.6F, 1.35F, -3.78F));
        harness.addOrReplaceChild("lower_left_brass_join", CubeListBuilder.create()
                .texOffs(0, 16).addBox(-0.4F, -0.4F, -0.18F, 0.8F, 0.8F, 0.36F),
                PartPose.offset(-2.6F, 1.35F, -3.78F));
        // All texOffs above index into a 64 by 32 texture.
        return LayerDefinition.create(mesh, 64, 32);
    }

    /**
     * Right legs reuse the left legs' 2x8x2 box at texOffs 0,18 with the UVs mirrored.
     */
    private static CubeListBuilder rightLeg(CubeDeformation deformation) {
        return CubeListBuilder.create().mirror().texOffs(0, 18)
                .addBox(0.0F, 0.0F, -1.0F, 2.0F, 8.0F, 2.0F, deformation);
    }

    private static CubeListBuilder leftLeg(CubeDeformation deformation) {
        return CubeListBuilder.create().texOffs(0, 18)
                .addBox(0.0F, 0.0F, -1.0F, 2.0F, 8.0F, 2.0F, deformation);
    }
}
