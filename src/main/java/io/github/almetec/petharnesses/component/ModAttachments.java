package io.github.almetec.petharnesses.component;

import io.github.almetec.petharnesses.PetHarnesses;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;

/** Persistent, synced attachments managed by the Fabric API. */
public final class ModAttachments {
    /**
     * Saved with the entity and synced to all players.
     */
    public static final AttachmentType<HarnessLink> PET_LINK = AttachmentRegistry.create(
            PetHarnesses.id("pet_link"),
            builder -> builder
                    .persistent(HarnessLink.CODEC)
                    .syncWith(HarnessLink.STREAM_CODEC, AttachmentSyncPredicate.all())
    );

    /**
     * Holds constants only.
     */
    private ModAttachments() {}

    /**
     * Must be called during mod initialisation so the types exist before any entity uses them.
     */
    public static void register() {
        // Calling this loads the class, which creates the attachment types above.
    }
}
