/*
 * Moves a tamed, linked wolf into the pet harness its owner wears in the legs slot: the wolf is
 * serialized to NBT, written onto the stack with render data, and then discarded from the world.
 * capture runs eligibility checks, serialization, validation, the payload write, commit
 * verification and removal in that order, returning a CaptureResult at the first step that fails.
 * reconcileOccupied finishes a capture whose payload is already on the stack while the wolf may
 * still be live, by discarding that wolf. Every entry point must run on the server thread, and the
 * package-private overload lets callers fail named boundaries through a FaultInjector.
 */
package io.github.almetec.petharnesses.transaction;

import static io.github.almetec.petharnesses.transaction.CaptureResult.*;

import com.mojang.logging.LogUtils;

import io.github.almetec.petharnesses.component.CapturedPetData;
import io.github.almetec.petharnesses.component.HarnessLink;
import io.github.almetec.petharnesses.component.ModAttachments;
import io.github.almetec.petharnesses.component.ModComponents;
import io.github.almetec.petharnesses.component.PetRenderData;
import io.github.almetec.petharnesses.item.ModItems;
import io.github.almetec.petharnesses.lifecycle.HarnessStackLocator;

import java.io.IOException;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.TagValueOutput;

import org.slf4j.Logger;

public final class WolfCaptureTransaction {
    private static final Logger LOGGER = LogUtils.getLogger();

    private WolfCaptureTransaction() {
    }

    /**
     * Public entry point: FaultInjector.NONE does nothing, so no boundary fails here.
     */
    public static CaptureResult capture(ServerPlayer player, ItemStack stack) {
        return capture(player, stack, FaultInjector.NONE);
    }

    static CaptureResult capture(ServerPlayer player, ItemStack stack, FaultInjector faults) {
        Objects.requireNonNull(faults, "faults");
        MinecraftServer server = player.level().getServer();
        requireServerThread(server);
        // An already occupied harness is rejected here, so capture never overwrites an existing
        // CAPTURED_PET payload.
        if (!stack.is(ModItems.PET_HARNESS) || stack.has(ModComponents.CAPTURED_PET)) return NOT_LINKED;
        var link = stack.get(ModComponents.HARNESS_LINK);
        // The link must belong to this player, and the stack must be the exact object in the legs
        // slot. A copy with equal contents fails the identity check.
        if (link == null || !link.ownerId().equals(player.getUUID())
                || player.getItemBySlot(EquipmentSlot.LEGS) != stack) return INVALID_LINK;
        // The lookup covers only the player's current level, so a linked wolf in another dimension
        // ends as PET_UNAVAILABLE.
        Entity candidate = player.level().getEntity(link.petId());
        // Rejects a wolf that is dead, young, leashed, riding or ridden, untamed, or owned by
        // someone else. It also rejects a wolf whose PET_LINK attachment differs from the harness
        // link.
        if (!(candidate instanceof Wolf wolf) || !wolf.isAlive() || wolf.isBaby() || wolf.isLeashed()
                || wolf.isPassenger() || wolf.isVehicle() || !wolf.isTame() || !wolf.isOwnedBy(player)
                || !link.equals(wolf.getAttached(ModAttachments.PET_LINK))) return PET_UNAVAILABLE;
        // Another occupied harness for the same pet id means the wolf is already stored elsewhere,
        // so capture stops before writing a second payload.
        if (hasAnotherOccupiedRepresentation(server, stack, link)) return DUPLICATE_REPRESENTATION;
        final CompoundTag entityData;
        // The reporter is scoped to the wolf's problem path and closed on exit. Both a false
        // return from save and any RuntimeException become SERIALIZATION_FAILED.
        try (ProblemReporter.ScopedCollector reporter = new ProblemReporter.ScopedCollector(wolf.problemPath(), LOGGER)) {
            var output = TagValueOutput.createWithContext(reporter, wolf.registryAccess());
            if (!wolf.save(output)) return SERIALIZATION_FAILED;
            entityData = output.buildResult();
        } catch (RuntimeException exception) {
            LOGGER.error("Could not serialize linked wolf {} for harness {}", link.petId(), link.linkId(), exception);
            return SERIALIZATION_FAILED;
        }
        // The saved tag is rechecked, so the payload is written only when it names this wolf's
        // UUID, the link owner and a non-negative Age.
        if (!EntityNbtValidator.isCanonicalAdultWolf(entityData, link.petId(), link.ownerId())) return SERIALIZATION_FAILED;

        // Both records are keyed by the link ids, which the entity and NBT checks above have just
        // matched.
        CapturedPetData data = new CapturedPetData(CapturedPetData.CURRENT_VERSION, link.petId(), link.ownerId(), entityData);
        PetRenderData renderData = new PetRenderData(PetRenderData.CURRENT_SCHEMA, link.petId(), wolf.getTexture(),
                Optional.of(wolf.getCollarColor()), wolf.getBodyArmorItem());
        // The harness must still be worn before the payload is written to it
        if (player.getItemBySlot(EquipmentSlot.LEGS) != stack) return COMMIT_FAILED;
        stack.set(ModComponents.CAPTURED_PET, data);
        stack.set(ModComponents.PET_RENDER_DATA, renderData);
        // When this boundary or the commit check fails, COMMIT_FAILED is returned with the payload
        // still set on the stack.
        if (!reached(faults, CaptureBoundary.PAYLOAD_MUTATED, link)) return COMMIT_FAILED;
        if (!committed(player, stack, link, data, renderData)) return COMMIT_FAILED;
        // From here on the payload is committed. A failure leaves both the stack payload and the
        // live wolf in place, which is the state reconcileOccupied resolves.
        if (!reached(faults, CaptureBoundary.WOLF_DISCARD, link)) return REMOVAL_RECONCILIATION_REQUIRED;
        wolf.discard();
        // SUCCESS requires the wolf to be marked removed and no live entity with its UUID to
        // remain in any level.
        return wolf.isRemoved() && findEntity(server, link.petId()) == null
                ? SUCCESS : REMOVAL_RECONCILIATION_REQUIRED;
    }

    /**
     * Requires link, captured data and render data to agree with each other and with the player,
     * and the stored NBT to still validate. It then discards a live matching wolf so only the
     * harness copy remains.
     */
    public static CaptureResult reconcileOccupied(ServerPlayer player, ItemStack stack) {
        MinecraftServer server = player.level().getServer();
        requireServerThread(server);
        var link = stack.get(ModComponents.HARNESS_LINK);
        var captured = stack.get(ModComponents.CAPTURED_PET);
        var render = stack.get(ModComponents.PET_RENDER_DATA);
        if (link == null || captured == null || render == null || !link.ownerId().equals(player.getUUID())
                || !link.petId().equals(captured.petId()) || !link.ownerId().equals(captured.ownerId())
                || !link.petId().equals(render.petId())
                || !EntityNbtValidator.isCanonicalAdultWolf(captured.entityData(), captured.petId(),
                captured.ownerId())) return INVALID_LINK;
        // Another occupied stack for this pet means two stored copies, and this method does not
        // try to resolve that.
        if (HarnessStackLocator.findOccupiedByPet(server, link.petId()).stream()
                .anyMatch(location -> location.stack() != stack)) return DUPLICATE_REPRESENTATION;
        Entity existing = findEntity(server, link.petId());
        // No live entity with the pet UUID means the capture has already completed.
        if (existing == null) return SUCCESS;
        // Leash, riding and tame state are not checked here. Any live entity with this UUID that
        // is not this player's linked adult wolf counts as a conflicting duplicate.
        if (!(existing instanceof Wolf wolf) || !wolf.isAlive() || wolf.isBaby() || !wolf.isOwnedBy(player)
                || !link.equals(wolf.getAttached(ModAttachments.PET_LINK))) {
            return DUPLICATE_REPRESENTATION;
        }
        wolf.discard();
        return wolf.isRemoved() && findEntity(server, link.petId()) == null
                ? SUCCESS : REMOVAL_RECONCILIATION_REQUIRED;
    }

    /**
     * Re-reads the legs slot after the write. It requires the same stack object carrying the
     * expected link, captured data and render data, with render data compared through
     * PetRenderData.matches.
     */
    private static boolean committed(ServerPlayer player, ItemStack stack, HarnessLink expectedLink,
                                     CapturedPetData expectedCaptured, PetRenderData expectedRender) {
        ItemStack actual = player.getItemBySlot(EquipmentSlot.LEGS);
        var captured = actual.get(ModComponents.CAPTURED_PET);
        var render = actual.get(ModComponents.PET_RENDER_DATA);
        return actual == stack && expectedLink.equals(actual.get(ModComponents.HARNESS_LINK))
                && expectedCaptured.equals(captured) && expectedRender.matches(render);
    }

    /**
     * The stack being captured into is excluded, so only other occupied harnesses count.
     */
    private static boolean hasAnotherOccupiedRepresentation(MinecraftServer server, ItemStack current,
                                                            HarnessLink link) {
        return HarnessStackLocator.findOccupiedByPet(server, link.petId()).stream()
                .anyMatch(location -> location.stack() != current);
    }

    /**
     * Searches every server level and returns the first entity with this UUID that is not marked
     * removed, or null. WolfRestoreTransaction also uses it.
     */
    public static Entity findEntity(MinecraftServer server, UUID id) {
        requireServerThread(server);
        for (ServerLevel level : server.getAllLevels()) {
            Entity entity = level.getEntity(id);
            if (entity != null && !entity.isRemoved()) return entity;
        }
        return null;
    }

    private static void requireServerThread(MinecraftServer server) {
        if (!server.isSameThread()) throw new IllegalStateException("wolf capture must run on the server thread");
    }

    /**
     * Turns an IOException from the injector into a logged false, so each caller can map the
     * boundary to its own result code.
     */
    private static boolean reached(FaultInjector faults, CaptureBoundary boundary, HarnessLink link) {
        try {
            faults.reached(boundary);
            return true;
        } catch (IOException exception) {
            LOGGER.error("Injected/observed capture failure at {} for {}", boundary, link.petId(), exception);
            return false;
        }
    }

    enum CaptureBoundary {
        PAYLOAD_MUTATED,
        WOLF_DISCARD
    }

    // Hook for simulating failures at transaction boundaries
    @FunctionalInterface
    interface FaultInjector {
        /**
         * No-op injector used by the public capture entry point.
         */
        FaultInjector NONE = boundary -> {
        };

        void reached(CaptureBoundary boundary) throws IOException;
    }
}
