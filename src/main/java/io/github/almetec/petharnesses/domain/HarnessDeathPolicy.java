/*
 * Decides what happens to a harness when its holder dies. Only an occupied harness is affected.
 * With keepInventory it is kept as it is. Otherwise the pet is restored and the harness drops back
 * to linked, or it stays occupied and carries the restore error when restoration fails.
 */
package io.github.almetec.petharnesses.domain;

/** Chooses retain-vs-drop behavior for a harness on death. */
public final class HarnessDeathPolicy {
    private HarnessDeathPolicy() {}

    public static DeathOutcome onDeath(HarnessState state, boolean keepInventory, RestorePort restorePort) {
        if (state.phase() != HarnessPhase.OCCUPIED) {
            return new DeathOutcome(state, DeathDisposition.UNCHANGED, TransitionError.NONE);
        }
        if (keepInventory) {
            return new DeathOutcome(state, DeathDisposition.RETAIN_OCCUPIED, TransitionError.NONE);
        }
        // Failed restoration must not discard the captured payload.
        TransitionResult restored = HarnessTransactions.restore(state, restorePort);
        return restored.success()
                ? new DeathOutcome(restored.state(), DeathDisposition.DROP_LINKED, TransitionError.NONE)
                : new DeathOutcome(restored.state(), DeathDisposition.RETAIN_OCCUPIED_RESTORE_FAILED, restored.error());
    }
}
