// Stand-in for Minecraft's PacketUtils: packets are handled only on the server thread.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;
import net.minecraft.server.level.ServerLevel;

public final class PacketUtils {
    private PacketUtils() {}

    public static <T extends PacketListener> void ensureRunningOnSameThread(Packet<T> packet, T listener, ServerLevel level) {
        if (!level.getServer().isSameThread()) {
            throw new IllegalStateException("packet " + packet + " must be handled on the server thread");
        }
    }
}
