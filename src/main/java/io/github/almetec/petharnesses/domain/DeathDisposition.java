package io.github.almetec.petharnesses.domain;

public enum DeathDisposition {
    UNCHANGED,
    RETAIN_OCCUPIED,
    /**
     * The pet was restored and the harness now holds only the link.
     */
    DROP_LINKED,
    /** Restoring the pet failed, so the occupied harness is retained for recovery. */
    RETAIN_OCCUPIED_RESTORE_FAILED
}
