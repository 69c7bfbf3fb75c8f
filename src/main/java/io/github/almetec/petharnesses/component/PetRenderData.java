/*
 * Holds what a client needs to draw a pet: a schema number, pet id, texture, optional collar dye
 * and body armor stack. It has a codec for saving and a stream codec for the network. The
 * constructor enforces schema 1 and non-null fields, and copies the armor stack in and out.
 * `matches` compares content, with the armor stack checked through ItemStack.matches.
 */
package io.github.almetec.petharnesses.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;

/** Render values needed to draw a pet: texture, collar color and body armor. */
public record PetRenderData(
        int schema,
        UUID petId,
        Identifier texture,
        Optional<DyeColor> collarColor,
        ItemStack bodyArmor) {
    public static final int CURRENT_SCHEMA = 1;

    private static final Codec<Integer> SCHEMA_CODEC = Codec.INT.validate(schema ->
            schema == CURRENT_SCHEMA
                    ? DataResult.success(schema)
                    : DataResult.error(() -> "unsupported pet render schema: " + schema));

    /**
     * A missing "collar" key decodes as an empty Optional. "body_armor" goes through the optional
     * stack codec, so an empty stack round-trips.
     */
    public static final Codec<PetRenderData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            SCHEMA_CODEC.fieldOf("schema").forGetter(PetRenderData::schema),
            UUIDUtil.LENIENT_CODEC.fieldOf("pet").forGetter(PetRenderData::petId),
            Identifier.CODEC.fieldOf("texture").forGetter(PetRenderData::texture),
            DyeColor.CODEC.optionalFieldOf("collar").forGetter(PetRenderData::collarColor),
            ItemStack.OPTIONAL_CODEC.fieldOf("body_armor").forGetter(PetRenderData::bodyArmor)
    ).apply(instance, PetRenderData::new));

    /**
     * The order is schema VarInt, pet UUID, texture, optional dye, then optional stack. The
     * registry-aware buffer type is there for the item stack. A wrong schema read back throws in
     * the constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PetRenderData> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT,
                    PetRenderData::schema,
                    UUIDUtil.STREAM_CODEC,
                    PetRenderData::petId,
                    Identifier.STREAM_CODEC,
                    PetRenderData::texture,
                    ByteBufCodecs.optional(DyeColor.STREAM_CODEC),
                    PetRenderData::collarColor,
                    ItemStack.OPTIONAL_STREAM_CODEC,
                    PetRenderData::bodyArmor,
                    PetRenderData::new);

    public PetRenderData {
        if (schema != CURRENT_SCHEMA) {
            throw new IllegalArgumentException("schema");
        }
        Objects.requireNonNull(petId);
        Objects.requireNonNull(texture);
        // The Optional itself must be non-null; empty, not null, means no collar.
        collarColor = Objects.requireNonNull(collarColor);
        // Copied so later changes to the caller's stack don't alter this record.
        bodyArmor = Objects.requireNonNull(bodyArmor).copy();
    }

    @Override
    public ItemStack bodyArmor() {
        // Each read returns a new copy, including the per-frame read in the wolf render layer.
        return bodyArmor.copy();
    }

    /**
     * Returns false for null. Unlike record equality, the armor counts as equal when item, count
     * and components match.
     */
    public boolean matches(PetRenderData other) {
        return other != null
                && schema == other.schema
                && petId.equals(other.petId)
                && texture.equals(other.texture)
                && collarColor.equals(other.collarColor)
                && ItemStack.matches(bodyArmor, other.bodyArmor);
    }
}
