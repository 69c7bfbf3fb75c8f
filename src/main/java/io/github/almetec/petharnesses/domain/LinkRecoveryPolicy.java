/*
 * Decides whether using a harness on a pet attaches a new link, detaches the current one, or is
 * refused, from plain inputs and without touching game state.
 */
package io.github.almetec.petharnesses.domain;

import io.github.almetec.petharnesses.component.HarnessLink;

import java.util.UUID;

public final class LinkRecoveryPolicy {
    private LinkRecoveryPolicy() {}
    public static LinkInteraction petInteraction(
            boolean owned, HarnessLink itemLink, HarnessLink petLink,
            boolean hasCapturedPayload, UUID playerId, UUID petId
    ) {
        if (!owned || hasCapturedPayload) return LinkInteraction.REJECT;
        if (itemLink == null) return LinkInteraction.ATTACH_NEW;
        // Detach needs the stack's link to equal the pet's link and to name this player and pet; a
        // null pet link fails equals, so a linked stack used on an unlinked wolf is refused.
        boolean sameLink = itemLink.equals(petLink) && itemLink.ownerId().equals(playerId) && itemLink.petId().equals(petId);
        return sameLink ? LinkInteraction.DETACH : LinkInteraction.REJECT;
    }
}
