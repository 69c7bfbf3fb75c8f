// Stand-in for Fabric API's AttachmentSyncPredicate: which players an attachment is synced to.
package net.fabricmc.fabric.api.attachment.v1;

import java.util.function.BiPredicate;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface AttachmentSyncPredicate extends BiPredicate<Entity, ServerPlayer> {
    static AttachmentSyncPredicate all() {
        return (target, player) -> true;
    }
}
