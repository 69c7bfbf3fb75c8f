// Stand-in for Minecraft's MinecraftServer: its thread, its overworld, its players, and the tick that ends with END_SERVER_TICK.
package net.minecraft.server;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final Thread serverThread = Thread.currentThread();
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();

    public boolean isSameThread() { return Thread.currentThread() == serverThread; }
    public ServerLevel overworld() { return overworld; }
    /**
     * Only the overworld exists here; Minecraft's server also holds the Nether and the End.
     */
    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }
    public PlayerList getPlayerList() { return playerList; }

    public void tickServer() {
        for (ServerLevel level : getAllLevels()) level.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
