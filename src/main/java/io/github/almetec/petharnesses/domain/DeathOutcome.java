/*
 * Result of death handling: resulting state, chosen disposition and error.
 */
package io.github.almetec.petharnesses.domain;

public record DeathOutcome(HarnessState state, DeathDisposition disposition, TransitionError error) {}
