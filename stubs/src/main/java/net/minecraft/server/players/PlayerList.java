// Stand-in for Minecraft's PlayerList: the online players, joining and respawning (firing Fabric's COPY_FROM and AFTER_RESPAWN).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() {
        return List.copyOf(players);
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.level().addNewPlayer(player);
    }

    public ServerPlayer respawn(ServerPlayer oldPlayer, boolean alive) {
        // The new player gets a fresh entity id and connection here, whereas Minecraft hands it
        // the old player's id and connection.
        ServerPlayer newPlayer = new ServerPlayer(oldPlayer.level(), oldPlayer.getUUID(), oldPlayer.getScoreboardName());
        newPlayer.restoreFrom(oldPlayer, alive);
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(oldPlayer, newPlayer, alive);
        oldPlayer.discard();
        players.set(players.indexOf(oldPlayer), newPlayer);
        newPlayer.level().addNewPlayer(newPlayer);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(oldPlayer, newPlayer, alive);
        return newPlayer;
    }
}
