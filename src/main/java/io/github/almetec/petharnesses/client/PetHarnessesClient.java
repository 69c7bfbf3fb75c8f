/*
 * Client entry point that registers two model layers with their mesh builders and, for player
 * renderers only, adds the lederhosen render layer and then the carried wolf render layer. The
 * layer locations are public constants, so other client code can refer to the meshes registered
 * here.
 */
package io.github.almetec.petharnesses.client;

import io.github.almetec.petharnesses.PetHarnesses;
import io.github.almetec.petharnesses.client.model.CarriedWolfModel;
import io.github.almetec.petharnesses.client.model.PlayerLederhosenModel;
import io.github.almetec.petharnesses.client.render.CarriedWolfRenderLayer;
import io.github.almetec.petharnesses.client.render.PlayerLederhosenRenderLayer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.world.entity.EntityTypes;

public final class PetHarnessesClient implements ClientModInitializer {
    public static final ModelLayerLocation CARRIED_WOLF_LAYER =
            new ModelLayerLocation(PetHarnesses.id("carried_wolf"), "main");
    public static final ModelLayerLocation PLAYER_LEDERHOSEN_LAYER =
            new ModelLayerLocation(PetHarnesses.id("player_lederhosen"), "main");

    @Override
    public void onInitializeClient() {
        // Binds each layer location to a static mesh builder passed as a method reference, so the
        // builder runs when the layer is requested rather than here.
        ModelLayerRegistry.registerModelLayer(CARRIED_WOLF_LAYER, CarriedWolfModel::createBodyLayer);
        ModelLayerRegistry.registerModelLayer(PLAYER_LEDERHOSEN_LAYER, PlayerLederhosenModel::createBodyLayer);
        LivingEntityRenderLayerRegistrationCallback.EVENT.register((entityType, renderer, helper, context) -> {
            // Only player entities drawn by an AvatarRenderer get the layers, and the pattern
            // binding supplies the typed renderer the layer constructors take. The lederhosen
            // layer is registered before the wolf layer.
            if (entityType == EntityTypes.PLAYER && renderer instanceof AvatarRenderer avatarRenderer) {
                helper.register(new PlayerLederhosenRenderLayer(avatarRenderer, context));
                helper.register(new CarriedWolfRenderLayer(avatarRenderer, context));
            }
        });
    }
}
