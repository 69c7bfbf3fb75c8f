package io.github.almetec.petharnesses.domain;

import java.util.Optional;

/** Capture is commit-then-remove; restore is inspect-then-repair. */
public final class HarnessTransactions {
    private HarnessTransactions() {}

    /**
     * Only a linked harness can be captured. Every failure before the commit returns the input
     * state unchanged.
     */
    public static TransitionResult capture(HarnessState state, CapturePort port) {
        if (state.phase() != HarnessPhase.LINKED)
            return TransitionResult.failure(state, TransitionError.INVALID_PHASE);
        Optional<CapturedPet> serialized = port.serialize(state.petId());
        if (serialized.isEmpty())
            return TransitionResult.failure(state, TransitionError.SERIALIZATION_FAILED);
        CapturedPet pet = serialized.get();
        // Checked here so that a mismatched payload becomes IDENTITY_MISMATCH rather than an
        // exception from the HarnessState constructor.
        if (!state.petId().equals(pet.petId()) || !state.ownerId().equals(pet.ownerId()))
            return TransitionResult.failure(state, TransitionError.IDENTITY_MISMATCH);
        HarnessState occupied = state.occupied(pet);
        // Removal is deliberately second. A failed attempt is identified by both sides of its occupied item transition.
        if (!port.commitOccupied(occupied))
            return TransitionResult.failure(state, TransitionError.COMMIT_FAILED);
        if (!port.removeLive(state.petId())) {
            // Failed removal counts as rolled back only if a live pet matching this exact owner/pet is confirmed.
            CaptureRollbackOutcome rollback = port.rollbackOccupiedIfMatchingLivePresent(occupied, state);
            // Any other outcome returns the occupied state, because the item may still hold the
            // payload while the live pet also exists.
            return rollback == CaptureRollbackOutcome.LINKED_AND_MATCHING_LIVE_CONFIRMED
                    ? TransitionResult.failure(state, TransitionError.REMOVAL_FAILED)
                    : TransitionResult.failure(occupied, TransitionError.ROLLBACK_FAILED_RECONCILIATION_REQUIRED);
        }
        return TransitionResult.success(occupied);
    }

    /**
     * This can be repeated. A pet that is already present skips straight to clearing the payload.
     */
    public static TransitionResult restore(HarnessState state, RestorePort port) {
        if (state.phase() != HarnessPhase.OCCUPIED)
            return TransitionResult.failure(state, TransitionError.INVALID_PHASE);
        DurablePetPresence presence = port.inspect(state.petId(), state.capturedPet());
        // CONFLICT stops before anything is built, so no second entity is created under this id.
        if (presence == DurablePetPresence.CONFLICT)
            return TransitionResult.failure(state, TransitionError.DUPLICATE_UUID);
        if (presence == DurablePetPresence.ABSENT) {
            // Keep the physical object attached. If insertion fails, the user can retry the same repair operation.
            if (!port.reconstruct(state.capturedPet()))
                return TransitionResult.failure(state, TransitionError.RESTORE_FAILED);
            if (!port.insertWithOriginalUuid(state.petId()))
                return TransitionResult.failure(state, TransitionError.RESTORE_FAILED);
        }
        // The pet is now present, so clearing the payload is safe to repeat.
        HarnessState linked = state.linkedAgain();
        // If clearing fails, the occupied state is returned even though the pet now exists.
        if (!port.clearCaptured(linked))
            return TransitionResult.failure(state, TransitionError.CLEAR_FAILED_RECONCILIATION_REQUIRED);
        return TransitionResult.success(linked);
    }
}
