// Stand-in for Minecraft's LivingEntityRenderer: extracts a render state from an entity and submits the layers (a renderer is not rebuilt).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LightLayer;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState,
        M extends EntityModel<? super S>> implements RenderLayerParent<S, M> {
    private final M model;
    private final List<RenderLayer<S, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model) {
        // The context is ignored here.
        this.model = model;
    }

    @Override
    public M getModel() {
        return model;
    }

    public List<RenderLayer<S, M>> layers() {
        return List.copyOf(layers);
    }

    protected final void addLayer(RenderLayer<S, M> layer) {
        layers.add(layer);
    }

    public abstract S createRenderState();

    public final S createRenderState(T entity, float partialTick) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTick);
        return state;
    }

    public void extractRenderState(T entity, S state, float partialTick) {
        BlockPos light = BlockPos.containing(entity.getEyePosition(partialTick));
        state.ageInTicks = entity.tickCount + partialTick;
        state.isInvisible = entity.isInvisible();
        state.outlineColor = EntityRenderState.NO_OUTLINE;
        state.lightCoords = entity.level().getBrightness(LightLayer.BLOCK, light) << 4
                | entity.level().getBrightness(LightLayer.SKY, light) << 20;
        state.yRot = entity.getYRot();
        state.xRot = entity.getXRot();
    }

    public void submit(S state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector) {
        // Only the layers are submitted; Minecraft's submit also submits the model itself before
        // its layers.
        for (RenderLayer<S, M> layer : layers) {
            layer.submit(poseStack, submitNodeCollector, state.lightCoords, state, state.yRot, state.xRot);
        }
    }
}
