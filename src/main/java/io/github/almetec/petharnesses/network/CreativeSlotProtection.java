/*
 * Collects the stack in the targeted inventory-menu slot and the stacks of all occupied harnesses
 * the locator finds, then returns the creative-slot policy's verdict.
 */
package io.github.almetec.petharnesses.network;

import io.github.almetec.petharnesses.lifecycle.HarnessStackLocator;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class CreativeSlotProtection {
    private CreativeSlotProtection() {}

    public static boolean reject(ServerPlayer sender, int slotNumber, ItemStack submitted) {
        // Slot numbers outside 1 to 45 are judged as if the slot were empty.
        var current = slotNumber >= 1 && slotNumber <= 45
                ? sender.inventoryMenu.getSlot(slotNumber).getItem()
                : ItemStack.EMPTY;
        var occupied = HarnessStackLocator.allOccupied(sender.level().getServer()).stream()
                .map(HarnessStackLocator.LocatedHarness::stack).toList();
        return CreativeSlotProtectionPolicy.reject(current, submitted, occupied);
    }
}
