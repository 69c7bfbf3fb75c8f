package io.github.almetec.petharnesses.domain;

/** Metadata-only linked reset; dynamic payload is never deleted through this path. */
public enum LinkedItemReset {
    RESET,
    REJECT_NOT_SNEAKING,
    REJECT_NOT_LINKED,
    REJECT_OWNER,
    /**
     * Rejected when the item still holds a captured payload.
     */
    REJECT_CAPTURED_PAYLOAD
}
