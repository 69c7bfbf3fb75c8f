/*
 * Checks that serialized entity NBT describes an adult wolf whose entity UUID and owner UUID equal
 * the expected ones. Each UUID is read from a four-int array.
 */
package io.github.almetec.petharnesses.transaction;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;

public final class EntityNbtValidator {
    private EntityNbtValidator() {
    }

    public static boolean isCanonicalAdultWolf(CompoundTag tag, UUID expectedPet, UUID expectedOwner) {
        if (!"minecraft:wolf".equals(tag.getStringOr("id", ""))) {
            return false;
        }
        if (!expectedPet.equals(readUuid(tag, "UUID"))) {
            return false;
        }
        if (!expectedOwner.equals(readUuid(tag, "Owner"))) {
            return false;
        }
        // A missing Age falls back to Integer.MIN_VALUE and fails. Age 0 passes, and a negative
        // Age such as -100 fails.
        return tag.getInt("Age").orElse(Integer.MIN_VALUE) >= 0;
    }

    private static UUID readUuid(CompoundTag tag, String key) {
        int[] values = tag.getIntArray(key).orElse(null);
        // An absent key or an array whose length is not 4 yields null, and null never equals the
        // expected UUID.
        return values != null && values.length == 4 ? UUIDUtil.uuidFromIntArray(values) : null;
    }
}
