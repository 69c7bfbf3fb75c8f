// Stand-in for Minecraft's ServerGamePacketListenerImpl: handles a player's creative slot packets as vanilla does.
package net.minecraft.server.network;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.PacketUtils;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl implements PacketListener {
    public ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void handleSetCreativeModeSlot(ServerboundSetCreativeModeSlotPacket packet) {
        PacketUtils.ensureRunningOnSameThread(packet, this, player.level());
        if (!player.isCreative()) return;
        // Negative slot numbers are ignored here, whereas Minecraft drops the stack into the
        // world.
        if (packet.slotNum() >= 1 && packet.slotNum() <= 45 && packet.itemStack().getCount() <= packet.itemStack().getMaxStackSize()) {
            player.inventoryMenu.getSlot(packet.slotNum()).set(packet.itemStack());
        }
    }
}
