/*
 * Starts the mod against an empty game folder and checks what startup leaves behind: a default
 * config written to config/ghostreplay.json, and the ghost entity type registered under
 * ghostreplay:ghost_player with the attributes it needs to be created.
 */
package com.garletro.ghostreplay;

import static org.junit.jupiter.api.Assertions.*;

import com.garletro.ghostreplay.entity.GhostPlayerEntity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntitySpawnReason;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path dir;

    @Test
    void startWritesDefaultConfigAndRegistersTheGhost() throws Exception {
        TestWorld.load(dir.resolve("game"), false);

        JsonObject config = JsonParser.parseString(Files.readString(dir.resolve("game/config/ghostreplay.json"))).getAsJsonObject();
        // The file stores seconds; 10 seconds matches the 200 recordTicks that RulesTest expects,
        // at 20 ticks a second.
        assertEquals(10, config.get("recordSeconds").getAsInt());
        assertEquals("#4488FF", config.get("tintColor").getAsString());
        assertEquals(32, config.get("spawnRadius").getAsInt());

        assertSame(GhostReplayMod.GHOST_PLAYER, BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse("ghostreplay:ghost_player")));
        // The attributes are registered, so the living ghost can be built.
        MinecraftServer server = new MinecraftServer(dir.resolve("world"));
        assertInstanceOf(GhostPlayerEntity.class, GhostReplayMod.GHOST_PLAYER.create(server.overworld(), EntitySpawnReason.EVENT));
    }
}
