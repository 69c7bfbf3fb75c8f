// Stand-in for Minecraft's ServerLevel: a level of a server, with its game rules and players.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final GameRules gameRules = new GameRules();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
    public GameRules getGameRules() { return gameRules; }

    public Iterable<Entity> getAllEntities() {
        return entities.values().stream().filter(entity -> !entity.isRemoved()).toList();
    }

    public void addNewPlayer(ServerPlayer player) {
        entities.put(player.getUUID(), player);
    }

    /**
     * Only advances game time and tick counts; Minecraft's level tick also runs entity logic,
     * weather and block ticks.
     */
    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities.values())) entity.tickCount++;
    }
}
