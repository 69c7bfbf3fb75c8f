/*
 * Pet species; only WOLF passes PetEligibility.
 */
package io.github.almetec.petharnesses.domain;

public enum Species {
    CAT,
    WOLF,
    OTHER
}
