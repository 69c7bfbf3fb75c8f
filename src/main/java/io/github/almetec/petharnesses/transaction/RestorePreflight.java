/*
 * Classifies the pet already in the world against a restore's expected pet, owner and link:
 * absent, a matching restored wolf, or a conflict.
 */
package io.github.almetec.petharnesses.transaction;

import io.github.almetec.petharnesses.domain.DurablePetPresence;
import io.github.almetec.petharnesses.domain.LinkIdentity;

import java.util.Objects;
import java.util.UUID;

public final class RestorePreflight {
  private RestorePreflight() {
  }

  public static DurablePetPresence assess(
    final UUID expectedPet,
    final UUID expectedOwner,
    final LinkIdentity expectedLink,
    final ExistingPetFacts existing
  ) {
    if (!existing.present()) {
      return DurablePetPresence.ABSENT;
    }
    // Needs a live wolf whose pet, owner and link all match; Objects.equals counts two nulls as
    // equal. Any single mismatch, such as a dead wolf, gives CONFLICT.
    return existing.wolf() && existing.alive()
      && Objects.equals(expectedPet, existing.petId())
      && Objects.equals(expectedOwner, existing.ownerId())
      && Objects.equals(expectedLink, existing.link())
      ? DurablePetPresence.MATCHING_RESTORED
      : DurablePetPresence.CONFLICT;
  }
}
