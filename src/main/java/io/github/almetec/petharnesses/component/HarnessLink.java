/*
 * Ties a harness to an owner and a pet through a link id, with a codec for saving and a stream
 * codec for the network. The constructor enforces version 1 and non-null ids. The two-argument
 * form makes a new random link id at the current version.
 */
package io.github.almetec.petharnesses.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** Ownership and pet identity shared by a harness and its linked pet. */
public record HarnessLink(int version, UUID linkId, UUID ownerId, UUID petId) {
    public static final int CURRENT_VERSION = 1;

    /**
     * On decode, any version but 1 becomes a DataResult error instead of an exception.
     */
    private static final Codec<Integer> VERSION_CODEC = Codec.INT.validate(version ->
            version == CURRENT_VERSION
                    ? DataResult.success(version)
                    : DataResult.error(() -> "unsupported harness link version: " + version));

    public static final Codec<HarnessLink> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            VERSION_CODEC.fieldOf("version").forGetter(HarnessLink::version),
            UUIDUtil.LENIENT_CODEC.fieldOf("link_id").forGetter(HarnessLink::linkId),
            UUIDUtil.LENIENT_CODEC.fieldOf("owner").forGetter(HarnessLink::ownerId),
            UUIDUtil.LENIENT_CODEC.fieldOf("pet").forGetter(HarnessLink::petId)
    ).apply(instance, HarnessLink::new));

    /**
     * Writes the version as a VarInt, then the link, owner and pet UUIDs in that order. Decoding
     * goes through the constructor, so a wrong version read from the buffer throws
     * IllegalArgumentException.
     */
    public static final StreamCodec<ByteBuf, HarnessLink> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT,
                    HarnessLink::version,
                    UUIDUtil.STREAM_CODEC,
                    HarnessLink::linkId,
                    UUIDUtil.STREAM_CODEC,
                    HarnessLink::ownerId,
                    UUIDUtil.STREAM_CODEC,
                    HarnessLink::petId,
                    HarnessLink::new);

    public HarnessLink {
        if (version != CURRENT_VERSION) {
            throw new IllegalArgumentException("version");
        }
        Objects.requireNonNull(linkId);
        Objects.requireNonNull(ownerId);
        Objects.requireNonNull(petId);
    }

    /**
     * Each call draws a new random link id, so two links for the same owner and pet are never
     * equal records.
     */
    public HarnessLink(UUID ownerId, UUID petId) {
        this(CURRENT_VERSION, UUID.randomUUID(), ownerId, petId);
    }
}
