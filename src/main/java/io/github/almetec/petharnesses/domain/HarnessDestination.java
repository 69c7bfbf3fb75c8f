/*
 * Where a harness that leaves the legs slot ends up.
 */
package io.github.almetec.petharnesses.domain;

public enum HarnessDestination {
    REPLACED_LEGS_SLOT,
    INVENTORY,
    WORLD_DROP
}
