/*
 * Restore inspection result: ABSENT triggers reconstruction, CONFLICT aborts with DUPLICATE_UUID.
 */
package io.github.almetec.petharnesses.domain;

public enum DurablePetPresence {
    ABSENT,
    MATCHING_RESTORED,
    CONFLICT
}
