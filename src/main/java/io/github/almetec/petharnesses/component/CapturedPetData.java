/*
 * An immutable snapshot of a captured pet: a format version, the pet and owner ids, and the pet's
 * entity NBT, with a codec for persistence. The constructor rejects any version but 1 and any
 * null. The tag is copied on the way in and on each read, so outside edits never reach the stored
 * data.
 */
package io.github.almetec.petharnesses.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;

/** Snapshot of a captured pet's entity data together with its pet and owner ids. */
public record CapturedPetData(int version, UUID petId, UUID ownerId, CompoundTag entityData) {
    public static final int CURRENT_VERSION = 1;

    /**
     * Decoding an unsupported version yields a DataResult error before the constructor, which
     * would otherwise throw.
     */
    private static final Codec<Integer> VERSION_CODEC = Codec.INT.validate(version ->
            version == CURRENT_VERSION
                    ? DataResult.success(version)
                    : DataResult.error(() -> "unsupported captured pet version: " + version));

    public static final Codec<CapturedPetData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            VERSION_CODEC.fieldOf("version").forGetter(CapturedPetData::version),
            UUIDUtil.LENIENT_CODEC.fieldOf("pet").forGetter(CapturedPetData::petId),
            UUIDUtil.LENIENT_CODEC.fieldOf("owner").forGetter(CapturedPetData::ownerId),
            CompoundTag.CODEC.fieldOf("entity").forGetter(CapturedPetData::entityData)
    ).apply(instance, CapturedPetData::new));

    public CapturedPetData {
        if (version != CURRENT_VERSION) {
            throw new IllegalArgumentException("version");
        }
        Objects.requireNonNull(petId);
        Objects.requireNonNull(ownerId);
        // Copied so the caller's tag can change afterwards without affecting this record.
        entityData = Objects.requireNonNull(entityData).copy();
    }

    @Override
    public CompoundTag entityData() {
        // Each call returns a fresh copy, so edits to the returned tag don't change the record.
        return entityData.copy();
    }
}
