/*
 * Injects an IOException at one named boundary of the wolf capture and restore transactions, then
 * checks the reported result and the state of the level and the harness. Each transaction hands
 * every boundary it reaches to the callback. failingAt throws only at the chosen boundary, so all
 * earlier steps run normally. Failed captures are then finished with reconcileOccupied, and failed
 * restores must leave the wolf and the payload in a consistent pair.
 */
package io.github.almetec.petharnesses.transaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.almetec.petharnesses.TestWorld;
import io.github.almetec.petharnesses.component.ModComponents;

import java.io.IOException;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class TransactionFaultsTest {
    /**
     * JUnit creates a new test instance per method by default, so each test starts from its own
     * TestWorld.
     */
    private final TestWorld world = new TestWorld();

    /** A linked harness worn while the wolf was leashed, so that nothing captured it yet. */
    private ItemStack wornUncaptured() {
        world.rightClickWithHarness(world.player, world.wolf);
        world.wolf.setLeashedTo(world.player);
        world.player.getItemInHand(InteractionHand.MAIN_HAND).use(world.level, world.player, InteractionHand.MAIN_HAND);
        // The leash is dropped only after the harness is on, which leaves a worn, linked, empty
        // harness and the wolf still in the level.
        world.wolf.setLeashedTo(null);
        return world.player.getItemBySlot(EquipmentSlot.LEGS);
    }

    /**
     * Generic so one helper serves both boundary enums; the identity check suits enum constants.
     */
    private static <B> B failingAt(B boundary, B reached) throws IOException {
        if (reached == boundary) throw new IOException("injected at " + boundary);
        return reached;
    }

    @Test
    void aCaptureThatFailsAfterWritingThePayloadIsReconciled() {
        ItemStack worn = wornUncaptured();
        assertEquals(CaptureResult.COMMIT_FAILED, WolfCaptureTransaction.capture(world.player, worn,
                reached -> failingAt(WolfCaptureTransaction.CaptureBoundary.PAYLOAD_MUTATED, reached)));
        // A failure after the payload write leaves the wolf in the level, so the reconcile has to
        // remove it and keep the payload.
        assertSame(world.wolf, world.level.getEntity(world.wolf.getUUID()));
        assertEquals(CaptureResult.SUCCESS, WolfCaptureTransaction.reconcileOccupied(world.player, worn));
        assertTrue(world.wolf.isRemoved() && worn.has(ModComponents.CAPTURED_PET));
    }

    @Test
    void aCaptureThatFailsBeforeRemovingTheWolfIsReconciled() {
        ItemStack worn = wornUncaptured();
        // Failing at WOLF_DISCARD reports REMOVAL_RECONCILIATION_REQUIRED, not COMMIT_FAILED; the
        // reconcile below must end with the wolf out of the level.
        assertEquals(CaptureResult.REMOVAL_RECONCILIATION_REQUIRED, WolfCaptureTransaction.capture(world.player, worn,
                reached -> failingAt(WolfCaptureTransaction.CaptureBoundary.WOLF_DISCARD, reached)));
        assertEquals(CaptureResult.SUCCESS, WolfCaptureTransaction.reconcileOccupied(world.player, worn));
        assertNull(world.level.getEntity(world.wolf.getUUID()));
    }

    @Test
    void aRestoreThatFailsAfterInsertingTheWolfTakesItOutAgain() {
        ItemStack worn = world.carry();
        assertEquals(RestoreResult.INSERTION_FAILED, WolfRestoreTransaction.restore(world.player, worn,
                reached -> failingAt(WolfRestoreTransaction.RestoreBoundary.ENTITY_INSERTED, reached)));
        // The failure comes after insertion, so the wolf is taken out again and the harness keeps
        // its payload.
        assertNull(world.level.getEntity(world.wolf.getUUID()));
        assertTrue(worn.has(ModComponents.CAPTURED_PET));
    }

    @Test
    void aRestoreThatFailsClearingThePayloadPutsItBackThenReconciles() {
        ItemStack worn = world.carry();
        var captured = worn.get(ModComponents.CAPTURED_PET);
        assertEquals(RestoreResult.CLEAR_RECONCILIATION_REQUIRED, WolfRestoreTransaction.restore(world.player, worn,
                reached -> failingAt(WolfRestoreTransaction.RestoreBoundary.PAYLOAD_CLEARED, reached)));
        assertEquals(captured, worn.get(ModComponents.CAPTURED_PET));
        assertTrue(world.level.getEntity(world.wolf.getUUID()) != null);
        // The two-argument restore runs with no injected fault; with the wolf already back, it
        // must still succeed and clear the payload.
        assertEquals(RestoreResult.SUCCESS, WolfRestoreTransaction.restore(world.player, worn));
        assertTrue(!worn.has(ModComponents.CAPTURED_PET) && world.level.getEntity(world.wolf.getUUID()) != null);
    }

    @Test
    void aSecondOccupiedHarnessForTheSamePetBlocksBoth() {
        ItemStack worn = world.carry();
        // A copy of the occupied harness gives two representations of one wolf UUID, so both
        // restore and reconcile refuse and leave the payload in place.
        world.player.getInventory().add(worn.copy());
        assertEquals(RestoreResult.DUPLICATE_UUID, WolfRestoreTransaction.restore(world.player, worn));
        assertEquals(CaptureResult.DUPLICATE_REPRESENTATION, WolfCaptureTransaction.reconcileOccupied(world.player, worn));
        assertTrue(worn.has(ModComponents.CAPTURED_PET));
    }
}
