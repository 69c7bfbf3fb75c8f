/*
 * Immutable snapshot of one captured pet: its owner and pet ids, species and serialized entity
 * bytes, accepted only at schema version 1. The byte array is cloned on the way in and again on
 * each read, so no caller shares the stored array with the instance.
 */
package io.github.almetec.petharnesses.domain;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

public final class CapturedPet {
    public static final int CURRENT_SCHEMA = 1;
    private final int schemaVersion;
    private final UUID petId;
    private final UUID ownerId;
    private final Species species;
    private final byte[] entityData;

    public CapturedPet(int schemaVersion, UUID petId, UUID ownerId, Species species, byte[] entityData) {
        if (schemaVersion != CURRENT_SCHEMA) throw new IllegalArgumentException("schemaVersion");
        this.schemaVersion = schemaVersion;
        this.petId = Objects.requireNonNull(petId);
        this.ownerId = Objects.requireNonNull(ownerId);
        this.species = Objects.requireNonNull(species);
        this.entityData = Objects.requireNonNull(entityData).clone();
    }

    public int schemaVersion() { return schemaVersion; }
    public UUID petId() { return petId; }
    public UUID ownerId() { return ownerId; }
    public Species species() { return species; }
    public byte[] entityData() { return entityData.clone(); }

    @Override
    public boolean equals(Object other) {
        // Payload bytes are compared by content, not by reference, so two separately built
        // snapshots with identical bytes are equal.
        return other instanceof CapturedPet p && schemaVersion == p.schemaVersion && petId.equals(p.petId)
                && ownerId.equals(p.ownerId) && species == p.species && Arrays.equals(entityData, p.entityData);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode follows content too, keeping hashes consistent with equals.
        return 31 * Objects.hash(schemaVersion, petId, ownerId, species) + Arrays.hashCode(entityData);
    }
}
