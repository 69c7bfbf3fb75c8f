/*
 * Metadata-only moves between WHOLE and LINKED. Attach links a whole harness to an owner and pet,
 * and detach returns a linked harness to whole only when both ids match. Any other phase yields
 * INVALID_PHASE with the state unchanged.
 */
package io.github.almetec.petharnesses.domain;

import java.util.Objects;
import java.util.UUID;

/** Pure metadata transitions. Entity capture/spawn belongs to a transaction coordinator. */
public final class HarnessTransitions {
    private HarnessTransitions() {}

    public static TransitionResult attach(HarnessState state, UUID ownerId, UUID petId) {
        if (state.phase() != HarnessPhase.WHOLE)
            return TransitionResult.failure(state, TransitionError.INVALID_PHASE);
        // Null ids throw NullPointerException instead of producing a failure result.
        return TransitionResult.success(HarnessState.linked(Objects.requireNonNull(ownerId), Objects.requireNonNull(petId)));
    }

    public static TransitionResult detach(HarnessState state, UUID ownerId, UUID petId) {
        if (state.phase() != HarnessPhase.LINKED)
            return TransitionResult.failure(state, TransitionError.INVALID_PHASE);
        if (!state.ownerId().equals(ownerId) || !state.petId().equals(petId))
            return TransitionResult.failure(state, TransitionError.IDENTITY_MISMATCH);
        return TransitionResult.success(HarnessState.whole());
    }
}
