/*
 * Decides whether a candidate harness link and two observed pet ids all agree with an expected
 * link.
 */
package io.github.almetec.petharnesses.lifecycle;

import io.github.almetec.petharnesses.component.HarnessLink;

import java.util.UUID;

public final class HarnessIdentityMatcher {
  private HarnessIdentityMatcher() {
  }

  public static boolean matches(
    final HarnessLink expected,
    final HarnessLink candidate,
    final UUID capturedPetId,
    final UUID renderPetId
  ) {
    // A null expected link yields false before petId() is read; a null captured or render id fails
    // UUID.equals, so both ids must equal the expected pet.
    return expected != null && expected.equals(candidate)
      && expected.petId().equals(capturedPetId)
      && expected.petId().equals(renderPetId);
  }
}
