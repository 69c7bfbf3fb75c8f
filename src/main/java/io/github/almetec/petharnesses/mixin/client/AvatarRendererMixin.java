/*
 * After vanilla fills a player's render state, records whether the leg-slot item is a pet harness.
 * When the harness's render data and link name the same pet, it also stores that pet and a motion
 * snapshot for the carried-wolf renderer.
 */
package io.github.almetec.petharnesses.mixin.client;

import io.github.almetec.petharnesses.client.CarriedWolfMotionSnapshot;
import io.github.almetec.petharnesses.client.ClientRenderDataKeys;
import io.github.almetec.petharnesses.component.HarnessLink;
import io.github.almetec.petharnesses.component.ModComponents;
import io.github.almetec.petharnesses.component.PetRenderData;
import io.github.almetec.petharnesses.item.ModItems;
import io.github.almetec.petharnesses.physics.MotionInput;

import net.minecraft.client.entity.ClientAvatarEntity;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AvatarRenderer.class)
abstract class AvatarRendererMixin {
    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/Avatar;Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;F)V",
            at = @At("RETURN"))
    private void petHarnesses$extractCarriedWolf(Avatar player, AvatarRenderState renderState, float partialTick, CallbackInfo ci) {
        // Clearing all three keys first means every early return leaves no pet or motion from
        // earlier values on this state.
        renderState.setData(ClientRenderDataKeys.HARNESS_EQUIPPED, false);
        renderState.setData(ClientRenderDataKeys.PET, null);
        renderState.setData(ClientRenderDataKeys.MOTION, null);
        ItemStack legs = player.getItemBySlot(EquipmentSlot.LEGS);
        boolean equipped = legs.is(ModItems.PET_HARNESS);
        renderState.setData(ClientRenderDataKeys.HARNESS_EQUIPPED, equipped);
        PetRenderData pet = legs.get(ModComponents.PET_RENDER_DATA);
        HarnessLink link = legs.get(ModComponents.HARNESS_LINK);
        // Both components must exist and agree on the pet ID; a harness with missing or mismatched
        // data is marked equipped but carries no pet.
        if (!equipped || pet == null || link == null || !pet.petId().equals(link.petId())) return;

        Vec3 movement = player.getDeltaMovement();
        // Without the client avatar's previous-tick movement, previous equals current, so vertical
        // acceleration becomes zero.
        Vec3 previous = player instanceof ClientAvatarEntity client ? client.avatarState().deltaMovementOnPreviousTick() : movement;
        // Yaw rate is the body rotation change wrapped to -180..180 degrees: turning from 10 to
        // 350 degrees gives -20 degrees, about -0.349 radians, not 340.
        var motion = new MotionInput(
                movement.horizontalDistance(),
                movement.y,
                movement.y - previous.y,
                Math.toRadians(Mth.wrapDegrees(player.yBodyRot - player.yBodyRotO)),
                Math.toRadians(player.getXRot()),
                player.onGround(),
                player.isFallFlying());
        renderState.setData(ClientRenderDataKeys.PET, pet);
        // The snapshot is tagged with the player's entity ID and the world game time of this
        // extraction.
        renderState.setData(ClientRenderDataKeys.MOTION, new CarriedWolfMotionSnapshot(
                player.getId(), player.level().getGameTime(), motion));
    }
}
