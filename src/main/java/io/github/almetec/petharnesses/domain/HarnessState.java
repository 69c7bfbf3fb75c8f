/*
 * Immutable harness contents at schema version 1, validated on construction so that each phase
 * carries exactly the data it allows. WHOLE carries nothing, LINKED carries owner and pet ids, and
 * OCCUPIED also carries a CapturedPet with those same ids. The factories and the occupied and
 * linkedAgain methods change phase by building a new record, so any invalid combination fails with
 * IllegalArgumentException.
 */
package io.github.almetec.petharnesses.domain;

import java.util.Objects;
import java.util.UUID;

/** Immutable durable contents of one harness stack. */
public record HarnessState(int schemaVersion, HarnessPhase phase, UUID ownerId, UUID petId, CapturedPet capturedPet) {
    public static final int CURRENT_SCHEMA = 1;

    public HarnessState {
        Objects.requireNonNull(phase);
        if (schemaVersion != CURRENT_SCHEMA)
            throw new IllegalArgumentException("schemaVersion");
        if (phase == HarnessPhase.WHOLE && (ownerId != null || petId != null || capturedPet != null))
            throw new IllegalArgumentException("whole harness cannot carry link state");
        if (phase != HarnessPhase.WHOLE && (ownerId == null || petId == null))
            throw new IllegalArgumentException("linked harness requires identities");
        if ((phase == HarnessPhase.OCCUPIED) != (capturedPet != null))
            throw new IllegalArgumentException("captured payload must exist only while occupied");
        // The payload's owner and pet must both match the link it is stored under.
        if (capturedPet != null && (!ownerId.equals(capturedPet.ownerId()) || !petId.equals(capturedPet.petId())))
            throw new IllegalArgumentException("captured payload identity must match link");
    }

    public static HarnessState whole() {
        return new HarnessState(CURRENT_SCHEMA, HarnessPhase.WHOLE, null, null, null);
    }

    public static HarnessState linked(UUID ownerId, UUID petId) {
        return new HarnessState(CURRENT_SCHEMA, HarnessPhase.LINKED, ownerId, petId, null);
    }

    /**
     * Keeps this state's ids and schema, so calling it on a WHOLE state fails because an occupied
     * state requires identities.
     */
    public HarnessState occupied(CapturedPet pet) {
        return new HarnessState(schemaVersion, HarnessPhase.OCCUPIED, ownerId, petId, pet);
    }

    /**
     * Drops the payload and keeps the owner and pet ids.
     */
    public HarnessState linkedAgain() {
        return linked(ownerId, petId);
    }
}
