/*
 * Runs at the start of a server player's death: with keep-inventory on, vanilla death goes ahead
 * untouched; otherwise the harness lifecycle gets to restore its state first, and if that fails
 * the death is cancelled.
 */
package io.github.almetec.petharnesses.mixin;

import io.github.almetec.petharnesses.lifecycle.HarnessEquipmentLifecycle;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.gamerules.GameRules;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayer.class)
abstract class ServerPlayerDeathMixin {
    @Inject(method = "die(Lnet/minecraft/world/damagesource/DamageSource;)V", at = @At("HEAD"), cancellable = true)
    private void petHarnesses$restoreBeforeDrops(DamageSource source, CallbackInfo ci) {
        var player = (ServerPlayer) (Object) this;
        if (player.level().getGameRules().get(GameRules.KEEP_INVENTORY)) return;
        // A false result leaves the player alive at one health point and skips the whole vanilla
        // death, not just its drops.
        if (!HarnessEquipmentLifecycle.restoreBeforeDroppingDeath(player)) {
            // Never allow vanilla drops while the capture lifecycle is unresolved.
            player.setHealth(1.0f);
            ci.cancel();
        }
    }
}
