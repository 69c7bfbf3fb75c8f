/*
 * Harness item that links itself to a tame adult wolf the player owns and lets the owner clear
 * that link. Entity use checks the wolf, asks LinkRecoveryPolicy for the outcome, and then writes
 * or removes the same HarnessLink on both the stack and the wolf so the two stay paired. Plain use
 * refuses stacks that hold a captured pet, carry render data, or are linked to another owner.
 */
package io.github.almetec.petharnesses.item;

import io.github.almetec.petharnesses.component.HarnessLink;
import io.github.almetec.petharnesses.component.ModAttachments;
import io.github.almetec.petharnesses.component.ModComponents;
import io.github.almetec.petharnesses.domain.LinkInteraction;
import io.github.almetec.petharnesses.domain.LinkRecoveryPolicy;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class HarnessItem extends Item {
    public HarnessItem(Properties properties) { super(properties); }

    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (!(target instanceof Wolf pet)) return InteractionResult.PASS;
        // The client reports success without changing anything; every link write happens on the
        // server.
        if (player.level().isClientSide()) return InteractionResult.SUCCESS;
        if (!pet.isAlive() || pet.isBaby() || pet.isLeashed() || !pet.isTame() || !pet.isOwnedBy(player)) {
            return InteractionResult.FAIL;
        }

        HarnessLink itemLink = stack.get(ModComponents.HARNESS_LINK);
        HarnessLink petLink = pet.getAttached(ModAttachments.PET_LINK);
        LinkInteraction action = LinkRecoveryPolicy.petInteraction(
                pet.isTame() && pet.isOwnedBy(player), itemLink, petLink, stack.has(ModComponents.CAPTURED_PET),
                player.getUUID(), pet.getUUID()
        );
        // Only ATTACH_NEW and DETACH remain after this, so the else branch below is the detach
        // path.
        if (action == LinkInteraction.REJECT) return InteractionResult.FAIL;
        if (action == LinkInteraction.ATTACH_NEW) {
            // One link instance goes on both the stack and the wolf, so a later DETACH check finds
            // them equal.
            HarnessLink link = new HarnessLink(player.getUUID(), pet.getUUID());
            stack.set(ModComponents.HARNESS_LINK, link);
            pet.setAttached(ModAttachments.PET_LINK, link);
        } else {
            stack.remove(ModComponents.HARNESS_LINK);
            pet.removeAttached(ModAttachments.PET_LINK);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        var stack = player.getItemInHand(hand);
        HarnessLink itemLink = stack.get(ModComponents.HARNESS_LINK);
        if (stack.has(ModComponents.CAPTURED_PET)
                || stack.has(ModComponents.PET_RENDER_DATA)
                || (itemLink != null && !itemLink.ownerId().equals(player.getUUID()))) {
            return InteractionResult.FAIL;
        }
        // Shift-use clears only the stack's link; the wolf's attachment is left as it is. The
        // client also returns success so both sides report the same outcome.
        if (player.isShiftKeyDown() && itemLink != null) {
            if (!level.isClientSide()) stack.remove(ModComponents.HARNESS_LINK);
            return InteractionResult.SUCCESS;
        }
        // Any other use falls through to the base Item behaviour.
        return super.use(level, player, hand);
    }
}
