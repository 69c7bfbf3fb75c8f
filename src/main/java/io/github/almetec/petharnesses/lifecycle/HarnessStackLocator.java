/*
 * Finds harness stacks across the server so a linked wolf's stack can be restored wherever it has
 * been moved. One gathering pass collects every non-empty stack from each online player's
 * equipment, inventory, open menu and cursor, then from item entities in every level, tagging
 * where each was seen; the public queries filter that list. Each query must run on the server
 * thread and throws IllegalStateException otherwise.
 */
package io.github.almetec.petharnesses.lifecycle;

import io.github.almetec.petharnesses.component.CapturedPetData;
import io.github.almetec.petharnesses.component.HarnessLink;
import io.github.almetec.petharnesses.component.ModComponents;
import io.github.almetec.petharnesses.component.PetRenderData;
import io.github.almetec.petharnesses.item.ModItems;
import io.github.almetec.petharnesses.transaction.EntityNbtValidator;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Scans online players and item entities on the server thread for harness stacks. */
public final class HarnessStackLocator {
    private HarnessStackLocator() {}

    public enum LocationKind { EQUIPMENT, INVENTORY, OPEN_MENU, CURSOR, ITEM_ENTITY }
    /**
     * kind is the first place this stack instance was reached during the scan.
     */
    public record LocatedHarness(ItemStack stack, LocationKind kind) {}

    public static List<LocatedHarness> find(MinecraftServer server, HarnessLink expected) {
        requireServerThread(server);
        // Keeps only canonically occupied stacks whose link equals expected; callers treat exactly
        // one match as restorable.
        return all(server).stream().filter(location -> matches(location.stack(), expected)).toList();
    }

    public static List<LocatedHarness> findOccupiedByPet(MinecraftServer server, UUID petId) {
        requireServerThread(server);
        return all(server).stream().filter(location -> {
            CapturedPetData captured = location.stack().get(ModComponents.CAPTURED_PET);
            // Unlike find, no canonical check is applied: any harness whose captured pet has this
            // id matches.
            return location.stack().is(ModItems.PET_HARNESS) && captured != null && captured.petId().equals(petId);
        }).toList();
    }

    public static List<LocatedHarness> allOccupied(MinecraftServer server) {
        requireServerThread(server);
        return all(server).stream().filter(location -> isCanonicalOccupied(location.stack())).toList();
    }

    private static List<LocatedHarness> all(MinecraftServer server) {
        List<LocatedHarness> result = new ArrayList<>();
        // Keyed by identity rather than ItemStack equality, so two equal but separate stacks are
        // both reported.
        Map<ItemStack, Boolean> seen = new IdentityHashMap<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Scan order sets the reported kind: a stack reachable from several places is tagged
            // with the first kind scanned.
            for (EquipmentSlot equipmentSlot : EquipmentSlot.VALUES)
                add(player.getItemBySlot(equipmentSlot), LocationKind.EQUIPMENT, seen, result);
            for (int index = 0; index < player.getInventory().getContainerSize(); index++)
                add(player.getInventory().getItem(index), LocationKind.INVENTORY, seen, result);
            // Menu slots can share stack instances with the inventory; identity dedupe reports each stack once.
            for (Slot slot : player.containerMenu.slots) add(slot.getItem(), LocationKind.OPEN_MENU, seen, result);
            add(player.containerMenu.getCarried(), LocationKind.CURSOR, seen, result);
        }
        // Dropped harnesses are found here; each call walks every entity returned for every level.
        for (ServerLevel level : server.getAllLevels())
            for (Entity entity : level.getAllEntities())
                if (entity instanceof ItemEntity itemEntity)
                    add(itemEntity.getItem(), LocationKind.ITEM_ENTITY, seen, result);
        // The returned list is unmodifiable.
        return List.copyOf(result);
    }

    private static void add(ItemStack stack, LocationKind kind, Map<ItemStack, Boolean> seen,
            List<LocatedHarness> result) {
        // Empty stacks are skipped, and seen.put returns null only on the first sighting of an
        // instance.
        if (!stack.isEmpty() && seen.put(stack, Boolean.TRUE) == null) result.add(new LocatedHarness(stack, kind));
    }

    private static boolean matches(ItemStack stack, HarnessLink expected) {
        // Passing this check guarantees captured and render are non-null below.
        if (!isCanonicalOccupied(stack)) return false;
        CapturedPetData captured = stack.get(ModComponents.CAPTURED_PET);
        PetRenderData render = stack.get(ModComponents.PET_RENDER_DATA);
        // The stack's link must equal expected, and both the captured pet and the render data must
        // carry expected's pet id.
        return expected.equals(stack.get(ModComponents.HARNESS_LINK)) &&
                expected.petId().equals(captured.petId()) && expected.petId().equals(render.petId());
    }

    public static boolean isCanonicalOccupied(ItemStack stack) {
        if (!stack.is(ModItems.PET_HARNESS)) return false;
        HarnessLink link = stack.get(ModComponents.HARNESS_LINK);
        CapturedPetData captured = stack.get(ModComponents.CAPTURED_PET);
        PetRenderData render = stack.get(ModComponents.PET_RENDER_DATA);
        // Needs all three components, a captured owner and pet id matching the link, render data
        // for the same pet, and entity data that EntityNbtValidator.isCanonicalAdultWolf accepts
        // for that pet and owner; any missing component makes the stack count as not occupied.
        return link != null && captured != null && render != null
                && link.ownerId().equals(captured.ownerId())
                && link.petId().equals(captured.petId()) && link.petId().equals(render.petId())
                && EntityNbtValidator.isCanonicalAdultWolf(
                        captured.entityData(), link.petId(), link.ownerId());
    }

    private static void requireServerThread(MinecraftServer server) {
        // Called from any other thread, the scan refuses to run instead of reading player and
        // entity state.
        if (!server.isSameThread()) {
            throw new IllegalStateException("harness stack scan must run on the server thread");
        }
    }
}
