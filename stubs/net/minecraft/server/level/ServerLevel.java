// Stand-in for Minecraft's ServerLevel: one dimension's entities, its tick, its saved data and
// the damage events (hurt flashes) sent to clients; entities are saved to <folder>/entities.json
// and created again by type on load.
package net.minecraft.server.level;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.scores.Scoreboard;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Path folder;
    private final List<Entity> entities = new ArrayList<>();
    private final DimensionDataStorage dataStorage;
    public final List<Entity> damageEvents = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path folder) {
        super(dimension, false);
        this.server = server;
        this.folder = folder;
        this.dataStorage = new DimensionDataStorage(folder.resolve("data"));
    }

    /** Entities tick, removed ones leave, then END_LEVEL_TICK fires. */
    public void tick() {
        for (Entity e : List.copyOf(entities)) {
            if (!e.isRemoved()) e.tick();
        }
        entities.removeIf(Entity::isRemoved);
        ServerTickEvents.END_LEVEL_TICK.fire(l -> l.onEndTick(this));
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    public Iterable<Entity> getAllEntities() { return List.copyOf(entities); }
    public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public Scoreboard getScoreboard() { return server.getScoreboard(); }

    /**
     * A new DamageSources is built on each call, while the game returns one shared instance.
     */
    public DamageSources damageSources() { return new DamageSources(); }

    /**
     * The entity is only recorded here, while the game sends a damage event packet to nearby
     * clients.
     */
    public void broadcastDamageEvent(Entity entity, DamageSource source) { damageEvents.add(entity); }

    /**
     * Any entity is added, even one with a duplicate UUID, while the game refuses that and returns
     * false.
     */
    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public void save() {
        dataStorage.saveAndJoin();
        // Entities are kept in one JSON file here, while the game stores them in region files.
        JsonArray saved = new JsonArray();
        for (Entity e : entities) {
            if (e instanceof ServerPlayer || e.isRemoved()) continue;
            JsonObject tag = new JsonObject();
            tag.addProperty("id", e.getType().key().identifier().toString());
            e.saveWithoutId(new ValueOutput(tag));
            saved.add(tag);
        }
        DimensionDataStorage.writeJson(folder.resolve("entities.json"), saved);
    }

    public void loadEntities() {
        Path file = folder.resolve("entities.json");
        if (!Files.exists(file)) return;
        for (JsonElement el : DimensionDataStorage.readJson(file).getAsJsonArray()) {
            JsonObject tag = el.getAsJsonObject();
            Entity e = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(tag.get("id").getAsString()))
                    .create(this, EntitySpawnReason.LOAD);
            e.load(new ValueInput(tag));
            addFreshEntity(e);
        }
    }
}
