/*
 * Checks the harness rules without a world: state transitions, the capture and restore
 * transactions, death handling, pet eligibility, inventory exits, link interactions and restore
 * preflight. The Capture and Restore records stand in for the world: each port method returns a
 * fixed field, so a test forces one branch by choosing which step succeeds. States are built from
 * fixed ids: a whole harness, LINKED to OWNER and PET, and OCCUPIED, which is LINKED holding
 * PAYLOAD. Most checks compare a whole TransitionResult, so both the error and the state left
 * behind are pinned.
 */
package io.github.almetec.petharnesses.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.almetec.petharnesses.component.HarnessLink;
import io.github.almetec.petharnesses.lifecycle.HarnessIdentityMatcher;
import io.github.almetec.petharnesses.transaction.ExistingPetFacts;
import io.github.almetec.petharnesses.transaction.RestorePreflight;

import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class HarnessRulesTest {
    private static final UUID OWNER = UUID.randomUUID();
    private static final UUID PET = UUID.randomUUID();
    /**
     * A version 1 wolf payload whose ids match LINKED; the bytes are arbitrary.
     */
    private static final CapturedPet PAYLOAD = new CapturedPet(1, PET, OWNER, Species.WOLF, new byte[] {1, 2});
    private static final HarnessState LINKED = HarnessState.linked(OWNER, PET);
    private static final HarnessState OCCUPIED = LINKED.occupied(PAYLOAD);

    /**
     * Ignores its arguments: serialize always returns pet, and the other methods return their
     * fixed answers.
     */
    private record Capture(Optional<CapturedPet> pet, boolean commits, boolean removes, CaptureRollbackOutcome rollback)
            implements CapturePort {
        @Override public Optional<CapturedPet> serialize(UUID petId) { return pet; }
        @Override public boolean commitOccupied(HarnessState occupied) { return commits; }
        @Override public boolean removeLive(UUID petId) { return removes; }
        @Override public CaptureRollbackOutcome rollbackOccupiedIfMatchingLivePresent(HarnessState occupied, HarnessState linked) {
            return rollback;
        }
    }

    /**
     * Same pattern for restore: inspect reports the fixed presence and each repair step its fixed
     * success.
     */
    private record Restore(DurablePetPresence presence, boolean reconstructs, boolean inserts, boolean clears)
            implements RestorePort {
        @Override public DurablePetPresence inspect(UUID expectedPetId, CapturedPet expectedPayload) { return presence; }
        @Override public boolean reconstruct(CapturedPet pet) { return reconstructs; }
        @Override public boolean insertWithOriginalUuid(UUID petId) { return inserts; }
        @Override public boolean clearCaptured(HarnessState linked) { return clears; }
    }

    private static Capture capture(Optional<CapturedPet> pet, boolean commits, boolean removes, CaptureRollbackOutcome rollback) {
        return new Capture(pet, commits, removes, rollback);
    }

    @Test
    void transitionsAttachAndDetachOnlyFromTheirPhase() {
        // Attach works only on a whole harness, detach only on a linked one with the same owner;
        // an occupied harness cannot be detached.
        assertEquals(TransitionResult.success(LINKED), HarnessTransitions.attach(HarnessState.whole(), OWNER, PET));
        assertEquals(TransitionError.INVALID_PHASE, HarnessTransitions.attach(LINKED, OWNER, PET).error());
        assertEquals(TransitionError.IDENTITY_MISMATCH, HarnessTransitions.detach(LINKED, UUID.randomUUID(), PET).error());
        assertEquals(TransitionResult.success(HarnessState.whole()), HarnessTransitions.detach(LINKED, OWNER, PET));
        assertEquals(TransitionError.INVALID_PHASE, HarnessTransitions.detach(OCCUPIED, OWNER, PET).error());
    }

    @Test
    void captureCommitsThenRemoves() {
        Optional<CapturedPet> pet = Optional.of(PAYLOAD);
        var confirmed = CaptureRollbackOutcome.LINKED_AND_MATCHING_LIVE_CONFIRMED;
        // All steps succeed: linked becomes occupied with the payload.
        assertEquals(TransitionResult.success(OCCUPIED), HarnessTransactions.capture(LINKED, capture(pet, true, true, null)));
        assertEquals(TransitionError.INVALID_PHASE, HarnessTransactions.capture(OCCUPIED, capture(pet, true, true, null)).error());
        // Nothing serialized means nothing to commit.
        assertEquals(TransitionError.SERIALIZATION_FAILED,
                HarnessTransactions.capture(LINKED, capture(Optional.empty(), true, true, null)).error());
        // A payload for a different pet is refused even though serialization succeeded.
        var stranger = Optional.of(new CapturedPet(1, UUID.randomUUID(), OWNER, Species.WOLF, new byte[0]));
        assertEquals(TransitionError.IDENTITY_MISMATCH, HarnessTransactions.capture(LINKED, capture(stranger, true, true, null)).error());
        // The commit fails before anything is removed, so the harness stays linked.
        assertEquals(TransitionResult.failure(LINKED, TransitionError.COMMIT_FAILED),
                HarnessTransactions.capture(LINKED, capture(pet, false, true, null)));
        // Committed but not removed: the rollback confirms the harness is linked and the live wolf
        // matches, so the result falls back to LINKED.
        assertEquals(TransitionResult.failure(LINKED, TransitionError.REMOVAL_FAILED),
                HarnessTransactions.capture(LINKED, capture(pet, true, false, confirmed)));
        // Committed, not removed, and the rollback finds no live wolf: the harness stays OCCUPIED
        // and reconciliation is required.
        assertEquals(TransitionResult.failure(OCCUPIED, TransitionError.ROLLBACK_FAILED_RECONCILIATION_REQUIRED),
                HarnessTransactions.capture(LINKED, capture(pet, true, false, CaptureRollbackOutcome.LIVE_ABSENT)));
    }

    @Test
    void restoreInspectsThenRepairs() {
        var absent = DurablePetPresence.ABSENT;
        // Absent pet: reconstruct, insert and clear all succeed, so the harness goes back to
        // linked.
        assertEquals(TransitionResult.success(LINKED), HarnessTransactions.restore(OCCUPIED, new Restore(absent, true, true, true)));
        assertEquals(TransitionResult.success(LINKED),
                HarnessTransactions.restore(OCCUPIED, new Restore(DurablePetPresence.MATCHING_RESTORED, false, false, true)));
        assertEquals(TransitionError.INVALID_PHASE, HarnessTransactions.restore(LINKED, new Restore(absent, true, true, true)).error());
        // Another entity holds the pet's UUID: the harness keeps the pet and reports a duplicate.
        assertEquals(TransitionResult.failure(OCCUPIED, TransitionError.DUPLICATE_UUID),
                HarnessTransactions.restore(OCCUPIED, new Restore(DurablePetPresence.CONFLICT, true, true, true)));
        // A failed reconstruct, or below a failed insert, keeps the harness occupied.
        assertEquals(TransitionResult.failure(OCCUPIED, TransitionError.RESTORE_FAILED),
                HarnessTransactions.restore(OCCUPIED, new Restore(absent, false, true, true)));
        assertEquals(TransitionResult.failure(OCCUPIED, TransitionError.RESTORE_FAILED),
                HarnessTransactions.restore(OCCUPIED, new Restore(absent, true, false, true)));
        // The wolf is back but the harness could not be cleared, so both exist and reconciliation
        // is required.
        assertEquals(TransitionResult.failure(OCCUPIED, TransitionError.CLEAR_FAILED_RECONCILIATION_REQUIRED),
                HarnessTransactions.restore(OCCUPIED, new Restore(absent, true, true, false)));
    }

    @Test
    void deathKeepsTheHarnessUnlessThePetIsRestored() {
        Restore restores = new Restore(DurablePetPresence.ABSENT, true, true, true);
        // A harness with no pet inside is left as it is.
        assertEquals(new DeathOutcome(LINKED, DeathDisposition.UNCHANGED, TransitionError.NONE),
                HarnessDeathPolicy.onDeath(LINKED, false, restores));
        // With the flag true, an occupied harness is kept as it is.
        assertEquals(new DeathOutcome(OCCUPIED, DeathDisposition.RETAIN_OCCUPIED, TransitionError.NONE),
                HarnessDeathPolicy.onDeath(OCCUPIED, true, restores));
        // With the flag false the pet is restored and the harness drops as linked.
        assertEquals(new DeathOutcome(LINKED, DeathDisposition.DROP_LINKED, TransitionError.NONE),
                HarnessDeathPolicy.onDeath(OCCUPIED, false, restores));
        // If that restore fails the harness stays occupied and the error is reported.
        assertEquals(new DeathOutcome(OCCUPIED, DeathDisposition.RETAIN_OCCUPIED_RESTORE_FAILED, TransitionError.RESTORE_FAILED),
                HarnessDeathPolicy.onDeath(OCCUPIED, false, new Restore(DurablePetPresence.ABSENT, false, true, true)));
    }

    @Test
    void eligibilityChecksEachFactInOrder() {
        // Only the first set of facts is accepted. Each refused case sets several facts wrong at
        // once, so the result shows which check runs first: the not-alive case is also untamed and
        // unowned, yet reports NOT_ALIVE.
        assertEquals(Eligibility.ACCEPT, PetEligibility.check(OWNER, new PetFacts(Species.WOLF, true, OWNER, false, true, false, true)));
        assertEquals(Eligibility.UNSUPPORTED_SPECIES, PetEligibility.check(OWNER, new PetFacts(Species.CAT, true, OWNER, false, true, false, true)));
        assertEquals(Eligibility.NOT_ALIVE, PetEligibility.check(OWNER, new PetFacts(Species.WOLF, false, null, false, false, true, false)));
        assertEquals(Eligibility.BABY, PetEligibility.check(OWNER, new PetFacts(Species.WOLF, false, null, false, false, true, true)));
        assertEquals(Eligibility.NATIVE_LEASHED, PetEligibility.check(OWNER, new PetFacts(Species.WOLF, false, null, false, true, true, true)));
        assertEquals(Eligibility.UNTAMED, PetEligibility.check(OWNER, new PetFacts(Species.WOLF, false, null, false, true, false, true)));
        assertEquals(Eligibility.NOT_OWNER, PetEligibility.check(OWNER, new PetFacts(Species.WOLF, true, PET, false, true, false, true)));
    }

    @Test
    void inventoryExitKeepsTheSlotOrFindsRoom() {
        // Only the two flags decide where a harness leaving the inventory goes.
        assertEquals(HarnessDestination.REPLACED_LEGS_SLOT, InventoryExitPolicy.destination(false, false));
        assertEquals(HarnessDestination.INVENTORY, InventoryExitPolicy.destination(true, true));
        assertEquals(HarnessDestination.WORLD_DROP, InventoryExitPolicy.destination(true, false));
    }

    @Test
    void petInteractionAttachesDetachesOrRejects() {
        HarnessLink link = new HarnessLink(OWNER, PET);
        // No existing links and the first flag true: a new link is attached.
        assertEquals(LinkInteraction.ATTACH_NEW, LinkRecoveryPolicy.petInteraction(true, null, null, false, OWNER, PET));
        assertEquals(LinkInteraction.DETACH, LinkRecoveryPolicy.petInteraction(true, link, link, false, OWNER, PET));
        assertEquals(LinkInteraction.REJECT, LinkRecoveryPolicy.petInteraction(false, null, null, false, OWNER, PET));
        assertEquals(LinkInteraction.REJECT, LinkRecoveryPolicy.petInteraction(true, link, link, true, OWNER, PET));
        // Links equal by value but not the same object are rejected, so the two links are compared
        // by identity.
        assertEquals(LinkInteraction.REJECT, LinkRecoveryPolicy.petInteraction(true, link, new HarnessLink(OWNER, PET), false, OWNER, PET));
    }

    @Test
    void restorePreflightAndIdentityMatchCompareEveryId() {
        LinkIdentity link = new LinkIdentity(OWNER, PET);
        assertEquals(DurablePetPresence.ABSENT, RestorePreflight.assess(PET, OWNER, link, ExistingPetFacts.absent()));
        assertEquals(DurablePetPresence.MATCHING_RESTORED,
                RestorePreflight.assess(PET, OWNER, link, new ExistingPetFacts(true, true, true, PET, OWNER, link)));
        assertEquals(DurablePetPresence.CONFLICT,
                RestorePreflight.assess(PET, OWNER, link, new ExistingPetFacts(true, true, true, PET, OWNER, new LinkIdentity(OWNER, PET))));

        HarnessLink harness = new HarnessLink(OWNER, PET);
        assertTrue(HarnessIdentityMatcher.matches(harness, harness, PET, PET));
        assertFalse(HarnessIdentityMatcher.matches(null, harness, PET, PET));
        // Any differing pet id fails the match, as does a missing link.
        assertFalse(HarnessIdentityMatcher.matches(harness, harness, PET, UUID.randomUUID()));
    }
}
