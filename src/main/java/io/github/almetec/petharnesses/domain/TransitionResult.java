/*
 * Outcome of a harness transition, where success means the error is NONE. A failure keeps whatever
 * state the caller passes, so it may differ from the starting state, as with an occupied state
 * after a failed rollback.
 */
package io.github.almetec.petharnesses.domain;

/** Returned state is authoritative. */
public record TransitionResult(HarnessState state, TransitionError error) {
    public boolean success() {
        return error == TransitionError.NONE;
    }

    public static TransitionResult success(HarnessState state) {
        return new TransitionResult(state, TransitionError.NONE);
    }

    public static TransitionResult failure(HarnessState original, TransitionError error) {
        return new TransitionResult(original, error);
    }
}
