/*
 * Outcomes of a wolf capture attempt, from success through each rejection or partial-commit state.
 */
package io.github.almetec.petharnesses.transaction;

public enum CaptureResult {
    SUCCESS,
    NOT_LINKED,
    INVALID_LINK,
    PET_UNAVAILABLE,
    DUPLICATE_REPRESENTATION,
    SERIALIZATION_FAILED,
    COMMIT_FAILED,
    REMOVAL_RECONCILIATION_REQUIRED
}
