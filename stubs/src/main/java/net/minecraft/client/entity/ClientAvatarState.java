// Stand-in for Minecraft's ClientAvatarState: client-side motion history of a player.
package net.minecraft.client.entity;

import net.minecraft.world.phys.Vec3;

public record ClientAvatarState(Vec3 deltaMovementOnPreviousTick) {
}
