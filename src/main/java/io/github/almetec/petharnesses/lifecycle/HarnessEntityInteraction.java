/*
 * Hooks entity use so that a non-spectator holding the pet harness and using it on a wolf runs the
 * harness item's wolf handling.
 */
package io.github.almetec.petharnesses.lifecycle;

import io.github.almetec.petharnesses.item.ModItems;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.item.ItemStack;

public final class HarnessEntityInteraction {
    private HarnessEntityInteraction() {}

    public static void register() {
        UseEntityCallback.EVENT.register((player, level, hand, entity, hitResult) -> {
            ItemStack stack = player.getItemInHand(hand);
            if (player.isSpectator()
                    || !stack.is(ModItems.PET_HARNESS)
                    || !(entity instanceof Wolf wolf)) {
                // PASS leaves the interaction to other callbacks and to vanilla handling.
                return InteractionResult.PASS;
            }
            // ItemStack.interactLivingEntity forwards to HarnessItem.interactLivingEntity, whose
            // result becomes the callback's result.
            return stack.interactLivingEntity(player, wolf, hand);
        });
    }
}
