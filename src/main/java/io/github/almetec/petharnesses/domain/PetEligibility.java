package io.github.almetec.petharnesses.domain;

import java.util.Objects;
import java.util.UUID;

public final class PetEligibility {
    private PetEligibility() {}

    /**
     * Rule order decides which reason is reported: species, then alive, adult, native leash, tamed
     * and owner. For example, an untamed adult wolf owned by someone else reports UNTAMED, not
     * NOT_OWNER.
     */
    public static Eligibility check(UUID actorId, PetFacts pet) {
        if (pet.species() != Species.WOLF) return Eligibility.UNSUPPORTED_SPECIES;
        if (!pet.alive()) return Eligibility.NOT_ALIVE;
        if (!pet.adult()) return Eligibility.BABY;
        if (pet.nativeLeashed()) return Eligibility.NATIVE_LEASHED;
        if (!pet.tamed()) return Eligibility.UNTAMED;
        if (!Objects.equals(actorId, pet.ownerId())) return Eligibility.NOT_OWNER;
        return Eligibility.ACCEPT;
    }
}
