/*
 * Snapshot of the pet properties that PetEligibility.check reads.
 */
package io.github.almetec.petharnesses.domain;

import java.util.UUID;

public record PetFacts(Species species, boolean tamed, UUID ownerId, boolean alreadyLinked,
                       boolean adult, boolean nativeLeashed, boolean alive) {}
