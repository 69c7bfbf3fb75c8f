package io.github.almetec.petharnesses.domain;

/** Outcome of trying to undo one specific failed occupied commit. */
public enum CaptureRollbackOutcome {
    /**
     * Only this outcome lets capture return the linked input state.
     */
    LINKED_AND_MATCHING_LIVE_CONFIRMED,
    /** No matching live entity was found for this attempt; callers must not infer rollback success from this. */
    LIVE_ABSENT,
    LIVE_PRESENCE_UNKNOWN,
    LINKED_MUTATION_NOT_DURABLE
}
