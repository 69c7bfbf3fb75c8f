/*
 * After vanilla extracts a wolf's render state, replaces its leash with a slack rope from the
 * wolf's head to its linked owner's hold position, lit by the light levels at both ends. If the
 * owner is not found in the wolf's level, no leash is drawn at all.
 */
package io.github.almetec.petharnesses.mixin.client;

import io.github.almetec.petharnesses.component.HarnessLink;
import io.github.almetec.petharnesses.component.ModAttachments;

import java.util.List;

import net.minecraft.client.renderer.entity.WolfRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.WolfRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WolfRenderer.class)
abstract class WolfRendererMixin {
    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/animal/wolf/Wolf;Lnet/minecraft/client/renderer/entity/state/WolfRenderState;F)V",
            at = @At("RETURN"))
    private void petHarnesses$extractCustomTether(Wolf wolf, WolfRenderState renderState, float partialTick, CallbackInfo ci) {
        HarnessLink link = wolf.getAttached(ModAttachments.PET_LINK);
        // Only wolves whose attached link names this wolf's own UUID are touched; all others keep
        // the vanilla leash state.
        if (link == null || !link.petId().equals(wolf.getUUID())) return;
        Player owner = wolf.level().getPlayerByUUID(link.ownerId());
        if (owner == null) {
            // With the link present but the owner absent from this level, any vanilla leash state
            // is removed as well.
            renderState.leashStates = null;
            return;
        }

        // The leash offset is rotated by the negated body yaw, converted to radians, turning it
        // from wolf-local to world orientation before it is added to the position.
        Vec3 headLocal = wolf.getLeashOffset(partialTick)
                .yRot(-wolf.getPreciseBodyRotation(partialTick) * Mth.DEG_TO_RAD);
        Vec3 start = wolf.getPosition(partialTick).add(headLocal);
        Vec3 end = owner.getRopeHoldPosition(partialTick);
        // Light is sampled at the block containing each entity's eyes, not at the rope endpoints.
        BlockPos startEye = BlockPos.containing(wolf.getEyePosition(partialTick));
        BlockPos endEye = BlockPos.containing(owner.getEyePosition(partialTick));
        var leash = new EntityRenderState.LeashState();
        leash.offset = headLocal;
        leash.start = start;
        leash.end = end;
        leash.startBlockLight = wolf.level().getBrightness(LightLayer.BLOCK, startEye);
        leash.endBlockLight = wolf.level().getBrightness(LightLayer.BLOCK, endEye);
        leash.startSkyLight = wolf.level().getBrightness(LightLayer.SKY, startEye);
        leash.endSkyLight = wolf.level().getBrightness(LightLayer.SKY, endEye);
        leash.slack = true;
        renderState.leashStates = List.of(leash);
    }
}
