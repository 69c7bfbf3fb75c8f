// Stand-in for Minecraft's ClientAvatarEntity: a client-side player entity; the game hands it in (none exists here).
package net.minecraft.client.entity;

public interface ClientAvatarEntity {
    ClientAvatarState avatarState();
}
