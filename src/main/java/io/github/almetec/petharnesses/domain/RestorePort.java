package io.github.almetec.petharnesses.domain;

import java.util.UUID;

/** Separates physical repair observations from the metadata transaction. */
public interface RestorePort {
    /**
     * CONFLICT makes restore fail with DUPLICATE_UUID. Any result other than ABSENT skips
     * reconstruction.
     */
    DurablePetPresence inspect(UUID expectedPetId, CapturedPet expectedPayload);

    /** Constructs without adding/loading; must not generate or choose a UUID. */
    boolean reconstruct(CapturedPet pet);

    /** Inserts the reconstructed pet under its original UUID. */
    boolean insertWithOriginalUuid(UUID petId);

    /**
     * Returning false leaves restore reporting the occupied state.
     */
    boolean clearCaptured(HarnessState linked);
}
