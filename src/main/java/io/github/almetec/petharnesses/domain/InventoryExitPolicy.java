package io.github.almetec.petharnesses.domain;

/** Decides where a harness goes when it leaves the legs slot. */
public final class InventoryExitPolicy {
    private InventoryExitPolicy() {}

    /**
     * A replaced slot sends the harness to the inventory first and drops it in the world only when
     * the inventory has no space.
     */
    public static HarnessDestination destination(boolean slotWasReplaced, boolean inventoryHasSpace) {
        if (!slotWasReplaced)
            return HarnessDestination.REPLACED_LEGS_SLOT;
        return inventoryHasSpace ? HarnessDestination.INVENTORY : HarnessDestination.WORLD_DROP;
    }
}
