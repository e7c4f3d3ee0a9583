// Stand-in for Minecraft's DimensionDataStorage: a level's saved data, each
// in <folder>/<namespace>_<path>.json, read on first use and written when dirty.
package net.minecraft.world.level.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Path folder;
    private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, t -> {
            Path file = fileOf(type);
            // A malformed or unreadable file throws here; Minecraft logs the error instead.
            return Files.exists(file) ? type.codec().decode(readJson(file)) : type.constructor().get();
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void saveAndJoin() {
        // Writes each dirty entry synchronously on the calling thread, whereas Minecraft schedules
        // the writes and then waits.
        cache.forEach((type, data) -> {
            if (!data.isDirty()) return;
            writeJson(fileOf(type), ((SavedDataType) type).codec().encode(data));
            data.setDirty(false);
        });
    }

    private Path fileOf(SavedDataType<?> type) {
        return folder.resolve(type.id().namespace() + "_" + type.id().path() + ".json");
    }

    public static JsonElement readJson(Path file) {
        try {
            return JsonParser.parseString(Files.readString(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void writeJson(Path file, JsonElement json) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, json.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
