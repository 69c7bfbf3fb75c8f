/*
 * Injects into the server's creative inventory slot handler once the packet is on the server
 * thread. There, CreativeSlotProtection.reject can veto the slot change for this connection's
 * player, and a true result cancels the handler before it applies the item.
 */
package io.github.almetec.petharnesses.mixin;

import io.github.almetec.petharnesses.network.CreativeSlotProtection;

import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
abstract class CreativeSlotProtectionMixin {
    /**
     * Shadows the listener's player field so that the check sees this connection's player.
     */
    @Shadow
    public ServerPlayer player;

    // After the thread check: the harness scan must run on the server thread.
    @Inject(method = "handleSetCreativeModeSlot", cancellable = true, at = @At(value = "INVOKE", shift = At.Shift.AFTER,
            target = "Lnet/minecraft/network/protocol/PacketUtils;ensureRunningOnSameThread"))
    private void petHarnesses$protectOccupiedHarness(ServerboundSetCreativeModeSlotPacket packet, CallbackInfo ci) {
        if (CreativeSlotProtection.reject(player, packet.slotNum(), packet.itemStack())) ci.cancel();
    }
}
