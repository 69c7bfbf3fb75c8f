/*
 * Outcomes of putting a harness-stored wolf back into the world.
 */
package io.github.almetec.petharnesses.transaction;

public enum RestoreResult {
    SUCCESS,
    NOT_OCCUPIED,
    INVALID_PAYLOAD,
    DUPLICATE_UUID,
    NO_SAFE_POSITION,
    RECONSTRUCTION_FAILED,
    INSERTION_FAILED,
    CLEAR_RECONCILIATION_REQUIRED
}
