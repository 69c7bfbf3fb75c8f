/*
 * Keeps one leg-physics controller per player entity id. It advances each controller in fixed
 * 1/20-second steps only when the game tick has moved, so extra frames in the same tick just
 * resample with a new partial tick. An entry is rebuilt when the carried pet id changes. It is
 * reset instead of integrated after a backward jump or a jump of more than 20 ticks. Entries are
 * dropped after more than 1200 ticks unseen and capped at 256 by least recent access.
 */
package io.github.almetec.petharnesses.client.render;

import io.github.almetec.petharnesses.physics.CarriedWolfPhysics;
import io.github.almetec.petharnesses.physics.LegAngles;
import io.github.almetec.petharnesses.physics.MotionInput;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Per-player render physics cache that integrates only genuine tick advances. */
final class CarriedWolfRenderPhysics {
    static final double FIXED_STEP_SECONDS = 1.0D / 20.0D;
    static final long MAX_INTEGRATED_GAP_TICKS = 20L;
    static final long STALE_ENTRY_TICKS = 20L * 60L;
    static final int MAX_ENTRIES = 256;

    /**
     * The access-order flag means get and put move an entry to the end, so iteration starts at the
     * least recently used one.
     */
    private final LinkedHashMap<Integer, PhysicsEntry> entries =
            new LinkedHashMap<>(16, 0.75F, true);

    LegAngles sample(
            int playerEntityId,
            UUID petId,
            long gameTick,
            double partialTicks,
            MotionInput input) {
        evictStale(gameTick);
        PhysicsEntry entry = entries.get(playerEntityId);
        // A new or different pet starts at its target pose with no integration.
        if (entry == null || !entry.petId.equals(petId)) {
            entry = new PhysicsEntry(petId, gameTick, input);
            entries.put(playerEntityId, entry);
        } else {
            long elapsedTicks = gameTick - entry.lastTick;
            // With lastTick 100, gameTick 110 runs 10 steps, but 125 (gap 25) resets. A backward
            // tick also resets.
            if (elapsedTicks < 0L || elapsedTicks > MAX_INTEGRATED_GAP_TICKS) {
                entry.controller.resetToTarget(input);
            } else {
                for (long tick = 0L; tick < elapsedTicks; tick++) {
                    entry.controller.step(input, FIXED_STEP_SECONDS);
                }
            }
            // A zero gap leaves lastTick alone, so the next tick change still measures from the
            // last integrated tick.
            if (elapsedTicks != 0L) {
                entry.lastTick = gameTick;
            }
            // Refreshed even when nothing was integrated, which keeps an entry sampled every frame
            // from going stale.
            entry.lastSeenTick = gameTick;
        }
        evictOverCapacity();
        return entry.controller.sample(clampPartialTick(partialTicks));
    }

    /** Package-visible diagnostic. */
    int entryCount() {
        return entries.size();
    }

    /** Package-visible diagnostic. */
    boolean hasEntry(int playerEntityId) {
        return entries.containsKey(playerEntityId);
    }

    private void evictStale(long gameTick) {
        // With lastSeenTick 1000, gameTick 2201 evicts the entry and 2200 keeps it. Entries seen
        // at a later tick than gameTick are kept.
        entries.entrySet().removeIf(entry ->
                gameTick > entry.getValue().lastSeenTick
                        && gameTick - entry.getValue().lastSeenTick > STALE_ENTRY_TICKS);
    }

    /**
     * Runs after any insertion and removes from the head of the access order. The entry just used
     * sits at the tail, so it survives, and a 257th player evicts exactly one.
     */
    private void evictOverCapacity() {
        Iterator<Map.Entry<Integer, PhysicsEntry>> oldest = entries.entrySet().iterator();
        while (entries.size() > MAX_ENTRIES && oldest.hasNext()) {
            oldest.next();
            oldest.remove();
        }
    }

    /**
     * NaN or infinity gives 0; anything else is clamped to [0, 1], so 1.3 becomes 1 and -0.2
     * becomes 0.
     */
    private static double clampPartialTick(double partialTicks) {
        if (!Double.isFinite(partialTicks)) {
            return 0.0D;
        }
        return Math.max(0.0D, Math.min(1.0D, partialTicks));
    }

    private static final class PhysicsEntry {
        private final UUID petId;
        private final CarriedWolfPhysics controller = new CarriedWolfPhysics();
        private long lastTick;
        private long lastSeenTick;

        private PhysicsEntry(UUID petId, long gameTick, MotionInput input) {
            this.petId = petId;
            this.lastTick = gameTick;
            this.lastSeenTick = gameTick;
            controller.resetToTarget(input);
        }
    }
}
