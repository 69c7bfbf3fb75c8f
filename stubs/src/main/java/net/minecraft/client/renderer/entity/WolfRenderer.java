// Stand-in for Minecraft's WolfRenderer: extracts texture, collar, armour and the vanilla leash (the wolf model is not rebuilt).
package net.minecraft.client.renderer.entity;

import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.WolfRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.wolf.Wolf;

public class WolfRenderer extends LivingEntityRenderer<Wolf, WolfRenderState, EntityModel<WolfRenderState>> {
    public WolfRenderer(EntityRendererProvider.Context context) {
        // Null model, so getModel() returns null; Minecraft's WolfRenderer bakes a wolf model from
        // the context.
        super(context, null);
    }

    @Override
    public WolfRenderState createRenderState() {
        return new WolfRenderState();
    }

    @Override
    public void extractRenderState(Wolf wolf, WolfRenderState state, float partialTick) {
        super.extractRenderState(wolf, state, partialTick);
        state.isBaby = wolf.isBaby();
        state.texture = wolf.getTexture();
        state.collarColor = wolf.isTame() ? wolf.getCollarColor() : null;
        state.bodyArmorItem = wolf.getBodyArmorItem().copy();
        Entity holder = wolf.getLeashHolder();
        if (holder == null) {
            state.leashStates = null;
            return;
        }
        var leash = new EntityRenderState.LeashState();
        leash.offset = wolf.getLeashOffset(partialTick);
        leash.start = wolf.getPosition(partialTick).add(leash.offset);
        leash.end = holder.getRopeHoldPosition(partialTick);
        leash.slack = false;
        state.leashStates = List.of(leash);
    }
}
