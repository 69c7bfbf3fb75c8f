package io.github.almetec.petharnesses.domain;

public enum TransitionError {
    /**
     * TransitionResult treats only this value as success.
     */
    NONE,
    INVALID_PHASE,
    IDENTITY_MISMATCH,
    SERIALIZATION_FAILED,
    COMMIT_FAILED,
    REMOVAL_FAILED,
    /**
     * Capture returns the occupied state with this error.
     */
    ROLLBACK_FAILED_RECONCILIATION_REQUIRED,
    DUPLICATE_UUID,
    RESTORE_FAILED,
    /** The pet is present again; only payload cleanup needs reconciliation. */
    CLEAR_FAILED_RECONCILIATION_REQUIRED
}
