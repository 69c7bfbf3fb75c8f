/*
 * Snapshot of a pet found in the world, as RestorePreflight.assess reads it.
 */
package io.github.almetec.petharnesses.transaction;

import io.github.almetec.petharnesses.domain.LinkIdentity;

import java.util.UUID;

public record ExistingPetFacts(boolean present, boolean wolf, boolean alive, UUID petId, UUID ownerId, LinkIdentity link) {
  /**
   * Only present is checked first, so the null ids and link here are never compared.
   */
  public static ExistingPetFacts absent() {
    return new ExistingPetFacts(false, false, false, null, null, null);
  }
}
