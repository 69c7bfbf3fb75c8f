// Stand-in for Minecraft's ServerPlayer: its connection, game mode, death drops and respawn copy.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.gamerules.GameRules;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);

    public ServerPlayer(ServerLevel level, UUID id, String name) {
        super(EntityTypes.PLAYER, level, name);
        setUUID(id);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    /**
     * Handles nothing but the inventory drop, unlike Minecraft, which also drops experience and
     * loot and announces the death.
     */
    public void die(DamageSource source) {
        if (!level().getGameRules().get(GameRules.KEEP_INVENTORY)) getInventory().dropAll();
    }

    public void restoreFrom(ServerPlayer oldPlayer, boolean alive) {
        if (alive || level().getGameRules().get(GameRules.KEEP_INVENTORY)) getInventory().replaceWith(oldPlayer.getInventory());
    }
}
