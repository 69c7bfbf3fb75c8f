// Stand-in for Minecraft's EntityRendererProvider: its Context bakes model layers.
package net.minecraft.client.renderer.entity;

import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

/**
 * Its Context only bakes layers, looked up in ModelLayerRegistry.
 */
public interface EntityRendererProvider {
    final class Context {
        public ModelPart bakeLayer(ModelLayerLocation location) {
            return ModelLayerRegistry.getLayerDefinition(location).bakeRoot();
        }
    }
}
