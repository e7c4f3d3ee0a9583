// Stand-in for Minecraft's server: an overworld and a nether in a world folder,
// players, a scoreboard; start, tick, join, disconnect and save. A new server on the same folder
// reads back what was saved.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Scoreboard scoreboard = new Scoreboard();

    public MinecraftServer(Path worldDir) {
        // Only two levels exist here, while the game also creates the End.
        for (ResourceKey<Level> key : new ResourceKey[] {Level.OVERWORLD, Level.NETHER}) {
            levels.put(key, new ServerLevel(this, key, worldDir.resolve(key.identifier().path())));
        }
        levels.values().forEach(ServerLevel::loadEntities);
    }

    public void start() {
        ServerLifecycleEvents.SERVER_STARTED.fire(l -> l.onServerStarted(this));
    }

    /** One server tick: each level ticks, then END_SERVER_TICK fires. */
    public void tickServer() {
        levels.values().forEach(ServerLevel::tick);
        ServerTickEvents.END_SERVER_TICK.fire(l -> l.onEndTick(this));
    }

    public ServerPlayer join(double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(overworld());
        player.setPos(x, y, z);
        overworld().addFreshEntity(player);
        playerList.getPlayers().add(player);
        // The sender is null here, while Fabric passes the connection's packet sender.
        ServerPlayConnectionEvents.JOIN.fire(l -> l.onPlayReady(new ServerGamePacketListenerImpl(player), null, this));
        return player;
    }

    public void disconnect(ServerPlayer player) {
        ServerPlayConnectionEvents.DISCONNECT.fire(l -> l.onPlayDisconnect(new ServerGamePacketListenerImpl(player), this));
        playerList.getPlayers().remove(player);
        ((ServerLevel) player.level()).removeEntity(player);
    }

    public void saveAll() {
        levels.values().forEach(ServerLevel::save);
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public Scoreboard getScoreboard() { return scoreboard; }
}
