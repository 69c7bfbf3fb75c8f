/*
 * Puts a wolf stored in a pet harness back into the world beside its owner, then clears the
 * harness payload. restore validates the stack's link, captured and render data and refuses
 * duplicates. It then either reuses a live matching wolf or rebuilds one from the stored NBT,
 * places it at the position SafeWolfPlacement finds, and inserts it. clearAfterVerifiedInsertion
 * removes the payload only while the inserted wolf and this single harness still match, and writes
 * it back if the removal does not hold. Calls must run on the server thread, and the
 * package-private overload takes a FaultInjector that can fail the ENTITY_INSERTED and
 * PAYLOAD_CLEARED boundaries.
 */
package io.github.almetec.petharnesses.transaction;

import static io.github.almetec.petharnesses.transaction.RestoreResult.*;

import com.mojang.logging.LogUtils;

import io.github.almetec.petharnesses.component.CapturedPetData;
import io.github.almetec.petharnesses.component.HarnessLink;
import io.github.almetec.petharnesses.component.ModAttachments;
import io.github.almetec.petharnesses.component.ModComponents;
import io.github.almetec.petharnesses.component.PetRenderData;
import io.github.almetec.petharnesses.item.ModItems;
import io.github.almetec.petharnesses.lifecycle.HarnessStackLocator;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

public final class WolfRestoreTransaction {
    private static final Logger LOGGER = LogUtils.getLogger();

    private WolfRestoreTransaction() {
    }

    /**
     * Public entry point using the no-op fault injector.
     */
    public static RestoreResult restore(ServerPlayer owner, ItemStack actualStack) {
        return restore(owner, actualStack, FaultInjector.NONE);
    }

    static RestoreResult restore(ServerPlayer owner, ItemStack actualStack, FaultInjector faults) {
        Objects.requireNonNull(faults, "faults");
        MinecraftServer server = owner.level().getServer();
        requireServerThread(server);
        var link = actualStack.get(ModComponents.HARNESS_LINK);
        var captured = actualStack.get(ModComponents.CAPTURED_PET);
        var render = actualStack.get(ModComponents.PET_RENDER_DATA);
        // A stack that is not a harness, or that carries no captured pet, has nothing to restore.
        if (!actualStack.is(ModItems.PET_HARNESS) || captured == null) return NOT_OCCUPIED;
        // The link must belong to this owner, all three components must name the same pet and
        // owner, and the stored NBT must still describe an adult wolf with those UUIDs.
        if (link == null || render == null || !link.ownerId().equals(owner.getUUID())
                || !captured.petId().equals(link.petId()) || !captured.ownerId().equals(link.ownerId())
                || !render.petId().equals(link.petId())
                || !EntityNbtValidator.isCanonicalAdultWolf(captured.entityData(), captured.petId(),
                captured.ownerId())) return INVALID_PAYLOAD;

        // Another occupied harness for the same pet would mean two stored copies, so restore
        // refuses before spawning anything.
        if (HarnessStackLocator.findOccupiedByPet(server, link.petId()).stream()
                .anyMatch(location -> location.stack() != actualStack)) return DUPLICATE_UUID;
        // A live linked wolf gives MATCHING. That state arises, for example, when an earlier clear
        // failed after insertion or a capture stopped before removal. Any other live entity
        // holding the pet UUID gives CONFLICT.
        Entity existing = WolfCaptureTransaction.findEntity(server, link.petId());
        ExistingPet presence = assessExisting(link, existing);
        if (presence == ExistingPet.CONFLICT) return DUPLICATE_UUID;
        // The wolf is already in the world; only the harness payload still needs clearing
        if (presence == ExistingPet.MATCHING) {
            return clearAfterVerifiedInsertion(owner, actualStack, link, captured, render, (Wolf) existing, faults);
        }

        ServerLevel level = owner.level();
        // The search starts from the owner's block position, and if it finds nothing, nothing is
        // loaded.
        Vec3 safe = SafeWolfPlacement.find(level, owner.blockPosition()).orElse(null);
        if (safe == null) return NO_SAFE_POSITION;
        // The UUID is checked again across all levels just before loading, and any live entity
        // holding it stops the restore.
        if (WolfCaptureTransaction.findEntity(server, link.petId()) != null) return DUPLICATE_UUID;
        Wolf loaded = load(level, captured);
        // The rebuilt wolf must pass the same identity, age, tame, owner, riding and link checks
        // as a capturable wolf. A mismatch is discarded before it enters any level.
        if (loaded == null || !loaded.getUUID().equals(link.petId()) || loaded.isBaby() || !loaded.isAlive()
                || !loaded.isTame() || !loaded.isOwnedBy(owner) || loaded.isPassenger() || loaded.isVehicle()
                || !link.equals(loaded.getAttached(ModAttachments.PET_LINK))) {
            if (loaded != null) loaded.discard();
            return RECONSTRUCTION_FAILED;
        }
        // Faces the owner's yaw with zero pitch and no momentum, then is revalidated in place by
        // SafeWolfPlacement before insertion.
        loaded.snapTo(safe, owner.getYRot(), 0.0F);
        loaded.setDeltaMovement(Vec3.ZERO);
        if (!SafeWolfPlacement.validatesLoadedWolf(level, loaded)) {
            loaded.discard();
            return NO_SAFE_POSITION;
        }
        boolean inserted = level.addFreshEntity(loaded);
        // Insertion counts only if the level resolves the pet UUID to this very object. The loaded
        // copy is discarded only when nothing in the level answers to that UUID, so a different
        // entity holding it is left untouched.
        if (!inserted || level.getEntity(link.petId()) != loaded) {
            if (level.getEntity(link.petId()) == null) loaded.discard();
            return INSERTION_FAILED;
        }
        // A failure at this boundary removes the just-inserted wolf, leaving the stack with the
        // only copy.
        if (!reached(faults, RestoreBoundary.ENTITY_INSERTED, link)) {
            if (level.getEntity(link.petId()) == loaded) loaded.discard();
            return INSERTION_FAILED;
        }
        return clearAfterVerifiedInsertion(owner, actualStack, link, captured, render, loaded, faults);
    }

    private static RestoreResult clearAfterVerifiedInsertion(ServerPlayer owner, ItemStack actualStack,
                                                             HarnessLink link, CapturedPetData captured,
                                                             PetRenderData render, Wolf inserted,
                                                             FaultInjector faults) {
        // Confirms the wolf is still in a server level under the pet UUID and still matches the
        // link before the stack is touched.
        if (!(inserted.level() instanceof ServerLevel level)
                || level.getEntity(link.petId()) != inserted || assessExisting(link, inserted) != ExistingPet.MATCHING) {
            return INSERTION_FAILED;
        }
        // The stack must still hold exactly the validated payload. Otherwise the wolf stays in the
        // world and the payload stays on the stack, which a later restore clears through the
        // MATCHING branch.
        if (!matchesPayload(actualStack, link, captured, render)) return CLEAR_RECONCILIATION_REQUIRED;
        // The locator must return exactly one harness for this link, and it must be this very
        // stack, so a duplicated harness blocks the clear.
        List<HarnessStackLocator.LocatedHarness> exactLocations = HarnessStackLocator.find(owner.level().getServer(), link);
        if (exactLocations.size() != 1 || exactLocations.getFirst().stack() != actualStack) {
            return CLEAR_RECONCILIATION_REQUIRED;
        }
        actualStack.remove(ModComponents.CAPTURED_PET);
        actualStack.remove(ModComponents.PET_RENDER_DATA);
        // If either component survives removal, or the PAYLOAD_CLEARED boundary fails, both are
        // written back while the wolf stays placed.
        if (actualStack.has(ModComponents.CAPTURED_PET) || actualStack.has(ModComponents.PET_RENDER_DATA)
                || !reached(faults, RestoreBoundary.PAYLOAD_CLEARED, link)) {
            restorePayload(actualStack, captured, render);
            return CLEAR_RECONCILIATION_REQUIRED;
        }
        return SUCCESS;
    }

    private static boolean matchesPayload(ItemStack stack, HarnessLink expectedLink,
                                          CapturedPetData expectedCaptured, PetRenderData expectedRender) {
        PetRenderData actualRender = stack.get(ModComponents.PET_RENDER_DATA);
        return stack.is(ModItems.PET_HARNESS) && expectedLink.equals(stack.get(ModComponents.HARNESS_LINK))
                && expectedCaptured.equals(stack.get(ModComponents.CAPTURED_PET))
                && expectedRender.matches(actualRender);
    }

    /**
     * Loads the stored NBT with the LOAD spawn reason and returns the result only if it is a Wolf.
     * Exceptions during reconstruction are logged and give null.
     */
    private static Wolf load(ServerLevel level, CapturedPetData captured) {
        try (ProblemReporter.ScopedCollector reporter = new ProblemReporter.ScopedCollector(LOGGER)) {
            ValueInput input = TagValueInput.create(reporter, level.registryAccess(), captured.entityData());
            Entity loaded = EntityType.loadEntityRecursive(input, level, EntitySpawnReason.LOAD, entity -> entity);
            return loaded instanceof Wolf wolf ? wolf : null;
        } catch (RuntimeException exception) {
            LOGGER.error("Could not reconstruct captured wolf {}", captured.petId(), exception);
            return null;
        }
    }

    private static void restorePayload(ItemStack stack, CapturedPetData captured, PetRenderData render) {
        stack.set(ModComponents.CAPTURED_PET, captured);
        stack.set(ModComponents.PET_RENDER_DATA, render);
    }

    /**
     * Maps an IOException from the injector to a logged false, which the caller turns into its own
     * result code.
     */
    private static boolean reached(FaultInjector faults, RestoreBoundary boundary, HarnessLink link) {
        try {
            faults.reached(boundary);
            return true;
        } catch (IOException exception) {
            LOGGER.error("Injected/observed restore failure at {} for {}", boundary, link.petId(), exception);
            return false;
        }
    }

    /**
     * Null gives ABSENT. MATCHING needs a live wolf whose UUID, owner reference and PET_LINK
     * attachment all match the link. Anything else, including a wolf with no owner reference, is
     * CONFLICT.
     */
    private static ExistingPet assessExisting(HarnessLink expected, Entity entity) {
        if (entity == null) return ExistingPet.ABSENT;
        return entity instanceof Wolf wolf && wolf.getOwnerReference() != null && wolf.isAlive()
                && expected.petId().equals(wolf.getUUID())
                && expected.ownerId().equals(wolf.getOwnerReference().getUUID())
                && expected.equals(wolf.getAttached(ModAttachments.PET_LINK))
                ? ExistingPet.MATCHING : ExistingPet.CONFLICT;
    }

    private static void requireServerThread(MinecraftServer server) {
        if (!server.isSameThread()) throw new IllegalStateException("wolf restore must run on the server thread");
    }

    private enum ExistingPet {
        ABSENT,
        MATCHING,
        CONFLICT
    }

    enum RestoreBoundary {
        ENTITY_INSERTED,
        PAYLOAD_CLEARED
    }

    // Hook for simulating failures at transaction boundaries
    @FunctionalInterface
    interface FaultInjector {
        /**
         * No-op injector used by the public restore entry point.
         */
        FaultInjector NONE = boundary -> {
        };

        void reached(RestoreBoundary boundary) throws IOException;
    }
}
