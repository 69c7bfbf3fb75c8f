package io.github.almetec.petharnesses.domain;

import java.util.Optional;
import java.util.UUID;

/** Side-effect boundary for occupied capture. */
public interface CapturePort {
    /**
     * Empty means the pet could not be serialized; capture then fails before anything is
     * committed.
     */
    Optional<CapturedPet> serialize(UUID petId);

    /** Returns whether this occupied item was committed. */
    boolean commitOccupied(HarnessState occupied);

    /**
     * Called only after commitOccupied succeeds, so the payload is stored first.
     */
    boolean removeLive(UUID petId);

    /**
     * Called only after removeLive reports failure. An implementation must target a specific failed occupied
     * attempt; live presence alone is never proof that linked-state rollback succeeded.
     */
    CaptureRollbackOutcome rollbackOccupiedIfMatchingLivePresent(HarnessState occupied, HarnessState linked);
}
