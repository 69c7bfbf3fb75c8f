// Stand-in for Minecraft's EntityRenderers: makes the living entity renderers, then lets Fabric's callback add layers.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;

/**
 * Makes only player and wolf renderers, then fires Fabric's layer callback once for each;
 * Minecraft makes renderers for every entity type.
 */
public final class EntityRenderers {
    private EntityRenderers() {}

    public static Map<EntityType<?>, LivingEntityRenderer<?, ?, ?>> createEntityRenderers(
            EntityRendererProvider.Context context) {
        Map<EntityType<?>, LivingEntityRenderer<?, ?, ?>> renderers = new LinkedHashMap<>();
        renderers.put(EntityTypes.PLAYER, new AvatarRenderer(context));
        renderers.put(EntityTypes.WOLF, new WolfRenderer(context));
        renderers.forEach((type, renderer) -> LivingEntityRenderLayerRegistrationCallback.EVENT.invoker()
                .registerRenderers(type, renderer, layer -> addLayer(renderer, layer), context));
        return renderers;
    }

    @SuppressWarnings("unchecked")
    private static <S extends LivingEntityRenderState, M extends EntityModel<? super S>> void addLayer(
            LivingEntityRenderer<?, S, M> renderer, RenderLayer<?, ?> layer) {
        renderer.addLayer((RenderLayer<S, M>) layer);
    }
}
