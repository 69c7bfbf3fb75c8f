/*
 * Keeps a wolf held in a harness in step with where that harness is worn. When a player's LEGS
 * slot gains a linked, empty harness the wolf is captured into it; when an occupied harness leaves
 * LEGS, the stack is located anywhere on the server and the wolf is restored from it.
 * Equipment-change events and an end-of-tick comparison against a per-player snapshot both detect
 * departures, and a failed or ambiguous restore is kept as a pending link that is retried every
 * tick. Respawn and player copy clear both per-player maps, and a death can be vetoed when its
 * restore fails.
 */
package io.github.almetec.petharnesses.lifecycle;

import com.mojang.logging.LogUtils;

import io.github.almetec.petharnesses.component.HarnessLink;
import io.github.almetec.petharnesses.component.ModComponents;
import io.github.almetec.petharnesses.item.ModItems;
import io.github.almetec.petharnesses.transaction.RestoreResult;
import io.github.almetec.petharnesses.transaction.WolfCaptureTransaction;
import io.github.almetec.petharnesses.transaction.WolfRestoreTransaction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;

public final class HarnessEquipmentLifecycle {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Last LEGS state seen per player; the end-tick pass compares against it to catch changes the
     * equipment event did not report.
     */
    private static final Map<UUID, LegsSnapshot> SNAPSHOTS = new HashMap<>();
    /** Links whose restore is retried every server tick, keyed by player UUID. */
    private static final Map<UUID, PendingExit> PENDING_EXITS = new HashMap<>();
    /** Test-only observers invoked immediately before a restore attempt. */
    private static final List<Consumer<ServerPlayer>> RESTORE_OBSERVERS = new CopyOnWriteArrayList<>();

    private HarnessEquipmentLifecycle() {}

    public static void register() {
        ServerEntityEvents.EQUIPMENT_CHANGE.register(HarnessEquipmentLifecycle::onEquipmentChange);
        ServerTickEvents.END_SERVER_TICK.register(HarnessEquipmentLifecycle::onEndTick);
        // Clears state under both the old and new player objects so no stale snapshot or pending
        // exit survives the copy.
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> { reset(oldPlayer); reset(newPlayer); });
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> reset(newPlayer));
    }

    /** Returns false when the occupied harness in LEGS could not be restored, so the death must be cancelled. */
    public static boolean restoreBeforeDroppingDeath(ServerPlayer player) {
        // Only a canonically occupied harness in LEGS needs restoring; anything else lets the
        // death proceed by returning true.
        ItemStack legs = player.getItemBySlot(EquipmentSlot.LEGS);
        if (!isOccupied(legs)) {
            return true;
        }
        RestoreResult result = WolfRestoreTransaction.restore(player, legs);
        if (result == RestoreResult.SUCCESS) {
            return true;
        }
        LOGGER.error("Cancelled death for {} because occupied harness restore failed: {}", player.getScoreboardName(), result);
        return false;
    }

    /** Registers a test observer; the returned Runnable unregisters it. */
    static Runnable observeRestoresForTest(Consumer<ServerPlayer> observer) {
        Consumer<ServerPlayer> required = Objects.requireNonNull(observer, "observer");
        RESTORE_OBSERVERS.add(required);
        return () -> RESTORE_OBSERVERS.remove(required);
    }

    private static void onEquipmentChange(
            LivingEntity entity, EquipmentSlot slot, ItemStack previous, ItemStack current
    ) {
        if (!(entity instanceof ServerPlayer player) || slot != EquipmentSlot.LEGS) {
            return;
        }
        // Read up front because restoreMoved needs the link of the stack that left the slot.
        HarnessLink previousLink = previous.get(ModComponents.HARNESS_LINK);
        // Putting the same occupied harness back (equal link, still occupied) is not a departure,
        // so no restore runs.
        if (isOccupied(previous) && !sameOccupiedHarness(previous, current)) {
            restoreMoved(player, previousLink, RestoreTrigger.EQUIPMENT_CHANGE);
        }
        if (isLinked(current)) {
            // A linked harness with no captured pet starts the capture of its wolf.
            captureEquipped(player, current);
        }
        // Reads the slot again instead of using current, so the snapshot reflects whatever the
        // capture left there.
        SNAPSHOTS.put(player.getUUID(), snapshot(player.getItemBySlot(EquipmentSlot.LEGS)));
    }

    private static void onEndTick(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Pending restores are retried first, every tick, until one succeeds or the harness is
            // seen back in LEGS.
            PendingExit pending = PENDING_EXITS.get(player.getUUID());
            if (pending != null) {
                restoreMoved(player, pending.link(), RestoreTrigger.PENDING_RETRY);
            }
            ItemStack legs = player.getItemBySlot(EquipmentSlot.LEGS);
            LegsSnapshot previous = SNAPSHOTS.get(player.getUUID());
            // Example: the snapshot says occupied with link A; if LEGS is now empty or holds a
            // harness with another link, A is restored from wherever it now lies.
            if (previous != null && previous.occupied()
                    && (!isOccupied(legs) || !previous.link().equals(legs.get(ModComponents.HARNESS_LINK)))) {
                restoreMoved(player, previous.link(), RestoreTrigger.END_TICK_SNAPSHOT);
            }
            if (isLinked(legs)) {
                captureEquipped(player, legs);
            } else if (isOccupied(legs)) {
                // An occupied harness that is already worn is passed to reconcileOccupied on each
                // tick.
                WolfCaptureTransaction.reconcileOccupied(player, legs);
            }
            SNAPSHOTS.put(player.getUUID(), snapshot(player.getItemBySlot(EquipmentSlot.LEGS)));
        }
    }

    private static void captureEquipped(ServerPlayer player, ItemStack stack) {
        WolfCaptureTransaction.capture(player, stack);
    }

    private static void restoreMoved(ServerPlayer player, HarnessLink link, RestoreTrigger trigger) {
        if (link == null) return;
        // The current slot decides, since event and snapshot signals may be stale by the time this
        // runs.
        ItemStack authoritativeLegs = player.getItemBySlot(EquipmentSlot.LEGS);
        // If the same occupied harness is still worn, the signal is dropped and any pending retry
        // for the player is cleared.
        if (isOccupied(authoritativeLegs) && link.equals(authoritativeLegs.get(ModComponents.HARNESS_LINK))) {
            PENDING_EXITS.remove(player.getUUID());
            LOGGER.debug("Ignored {} restore signal for {} because occupied harness {} remains in LEGS",
                    trigger, player.getScoreboardName(), link.linkId());
            return;
        }
        // Each call scans all online players and item entities, so a pending retry repeats that
        // scan every tick.
        List<HarnessStackLocator.LocatedHarness> matches = HarnessStackLocator.find(player.level().getServer(), link);
        if (matches.size() != 1) {
            // Missing or ambiguous harness: retry on a later tick instead of restoring.
            PENDING_EXITS.put(player.getUUID(), new PendingExit(link));
            return;
        }
        HarnessStackLocator.LocatedHarness located = matches.getFirst();
        ItemStack stack = located.stack();
        LOGGER.info("Restoring harness {} pet {} for {} after {} from {}",
                link.linkId(), link.petId(), player.getScoreboardName(), trigger, located.kind());
        // Observers are reached only when exactly one matching stack was found.
        RESTORE_OBSERVERS.forEach(observer -> observer.accept(player));
        RestoreResult result = WolfRestoreTransaction.restore(player, stack);
        if (result == RestoreResult.SUCCESS) {
            PENDING_EXITS.remove(player.getUUID());
        } else {
            // A failed restore stays pending under the same link, so the next tick tries again.
            PENDING_EXITS.put(player.getUUID(), new PendingExit(link));
        }
    }

    /**
     * True for a harness that carries a link but no captured pet, the state that triggers capture.
     */
    private static boolean isLinked(ItemStack stack) {
        return stack.is(ModItems.PET_HARNESS)
                && stack.has(ModComponents.HARNESS_LINK)
                && !stack.has(ModComponents.CAPTURED_PET);
    }

    private static boolean isOccupied(ItemStack stack) { return HarnessStackLocator.isCanonicalOccupied(stack); }

    /**
     * False when the first stack has no link, so two unlinked stacks never count as the same
     * harness.
     */
    private static boolean sameOccupiedHarness(ItemStack first, ItemStack second) {
        HarnessLink firstLink = first.get(ModComponents.HARNESS_LINK);
        return firstLink != null && isOccupied(second) && firstLink.equals(second.get(ModComponents.HARNESS_LINK));
    }

    private static LegsSnapshot snapshot(ItemStack stack) {
        return new LegsSnapshot(isOccupied(stack), stack.get(ModComponents.HARNESS_LINK));
    }

    private static void reset(ServerPlayer player) {
        SNAPSHOTS.remove(player.getUUID());
        PENDING_EXITS.remove(player.getUUID());
    }

    /**
     * occupied is computed when the snapshot is taken; link is null when LEGS holds no linked
     * stack.
     */
    private record LegsSnapshot(boolean occupied, HarnessLink link) {}
    private record PendingExit(HarnessLink link) {}

    private enum RestoreTrigger { EQUIPMENT_CHANGE, END_TICK_SNAPSHOT, PENDING_RETRY }
}
