// Stand-in for Minecraft's SubmitNodeCollector: poses each submitted model and records what would be drawn, in order.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.joml.Matrix4f;

/**
 * Records submissions in a list instead of drawing: each submitModel runs setupAnim and copies the
 * current pose matrix, and order() gives a collector writing to the same list.
 */
public class SubmitNodeCollector {
    private final List<Submission> submissions;
    private final int order;

    public SubmitNodeCollector() {
        this(new ArrayList<>(), 0);
    }

    private SubmitNodeCollector(List<Submission> submissions, int order) {
        this.submissions = submissions;
        this.order = order;
    }

    public SubmitNodeCollector order(int order) {
        return new SubmitNodeCollector(submissions, order);
    }

    public List<Submission> submissions() {
        return List.copyOf(submissions);
    }

    public <S> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack, RenderType renderType,
            int lightCoords, int overlayCoords, int outlineColor, Object crumblingOverlay) {
        submitModel(model, state, poseStack, renderType, lightCoords, overlayCoords, -1, null, outlineColor, crumblingOverlay);
    }

    public <S> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack, RenderType renderType,
            int lightCoords, int overlayCoords, int tintColor, Object sprite, int outlineColor, Object crumblingOverlay) {
        model.setupAnim(state);
        submissions.add(new Submission(model, state, new Matrix4f(poseStack.last()), renderType, tintColor, outlineColor, order));
    }

    public record Submission(EntityModel<?> model, Object state, Matrix4f pose, RenderType renderType, int tintColor,
            int outlineColor, int order) {
    }
}
