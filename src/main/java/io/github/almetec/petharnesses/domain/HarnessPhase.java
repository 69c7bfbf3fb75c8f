package io.github.almetec.petharnesses.domain;

public enum HarnessPhase {
    /**
     * This phase carries no owner, pet or payload.
     */
    WHOLE,
    /** A pet is linked but its dynamic payload is not stored. */
    LINKED,
    /** The full entity payload is owned by this item until restore. */
    OCCUPIED
}
