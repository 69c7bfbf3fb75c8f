/*
 * Decides whether a creative-mode slot write is refused by reducing each stack to StackFacts,
 * which record the harness components present and whether they agree. A write is refused when it
 * would overwrite an occupied harness, submit a captured payload, or copy the link or pet of a
 * harness already in use.
 */
package io.github.almetec.petharnesses.network;

import io.github.almetec.petharnesses.component.CapturedPetData;
import io.github.almetec.petharnesses.component.HarnessLink;
import io.github.almetec.petharnesses.component.ModComponents;
import io.github.almetec.petharnesses.component.PetRenderData;
import io.github.almetec.petharnesses.item.ModItems;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;

public final class CreativeSlotProtectionPolicy {
    private CreativeSlotProtectionPolicy() {}

    public static boolean reject(ItemStack currentSlot, ItemStack submitted, List<ItemStack> occupiedStacks) {
        return reject(facts(currentSlot), facts(submitted), occupiedStacks.stream().map(CreativeSlotProtectionPolicy::facts).toList());
    }

    public static boolean reject(StackFacts currentSlot, StackFacts submitted, List<StackFacts> occupiedStacks) {
        // Any submitted stack with a captured-pet component is refused, even one whose other
        // components are missing or disagree.
        if (currentSlot.occupied() || submitted.capturedPayload()) return true;

        boolean selfCopyAttempt = submitted.link() != null || submitted.renderPetId() != null;
        if (!selfCopyAttempt) return false;
        // Filtering on occupied guarantees a non-null link. For example, a submitted harness with
        // only render data naming an in-use pet is refused through the second test.
        return occupiedStacks.stream()
                .filter(StackFacts::occupied)
                .anyMatch(occupied -> occupied.link().equals(submitted.link())
                        || occupied.link().petId().equals(submitted.renderPetId()));
    }

    public static boolean isOccupied(ItemStack stack) {
        return facts(stack).occupied();
    }

    private static StackFacts facts(ItemStack stack) {
        // Non-harness stacks never trigger a refusal on their own.
        if (!stack.is(ModItems.PET_HARNESS)) return new StackFacts(false, null, null, false);
        HarnessLink link = stack.get(ModComponents.HARNESS_LINK);
        CapturedPetData captured = stack.get(ModComponents.CAPTURED_PET);
        PetRenderData render = stack.get(ModComponents.PET_RENDER_DATA);
        // Occupied means all three components exist, the link and captured data share owner and
        // pet, and the render data names the same pet.
        boolean occupied = link != null && captured != null && render != null
                && link.ownerId().equals(captured.ownerId()) && link.petId().equals(captured.petId())
                && link.petId().equals(render.petId());
        return new StackFacts(occupied, link, render == null ? null : render.petId(), captured != null);
    }

    public record StackFacts(boolean occupied, HarnessLink link, UUID renderPetId, boolean capturedPayload) {}
}
