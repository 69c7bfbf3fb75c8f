/*
 * Verdict of PetEligibility.check: ACCEPT or the first rule that failed.
 */
package io.github.almetec.petharnesses.domain;

public enum Eligibility {
    ACCEPT,
    UNSUPPORTED_SPECIES,
    UNTAMED,
    NOT_OWNER,
    BABY,
    NATIVE_LEASHED,
    NOT_ALIVE
}
