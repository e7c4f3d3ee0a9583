package com.garletro.ghostreplay;

import com.garletro.ghostreplay.entity.GhostPlayerEntity;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

/** A stand-in server driven tick by tick, with the mod started through the stand-in loader. */
final class TestWorld {
    final MinecraftServer server;

    static void load(Path gameDir, boolean client) {
        System.setProperty("fabric.gameDir", gameDir.toString());
        StandInLoader.start(client);
    }

    TestWorld(Path worldDir) {
        server = new MinecraftServer(worldDir);
        server.start();
    }

    void tick(int n) {
        for (int i = 0; i < n; i++) server.tickServer();
    }

    /** Joins at (0, 64, z) and walks east one block a tick, so frame i is at x = i. */
    ServerPlayer joinAndWalk(int ticks, double z) {
        ServerPlayer p = server.join(0, 64, z);
        for (int i = 0; i < ticks; i++) {
            p.setPos(i, 64, z);
            tick(1);
        }
        return p;
    }

    void kill(ServerPlayer p) {
        p.hurtServer((ServerLevel) p.level(), new DamageSource("generic"), 1000f);
    }

    /** Dies where it stands, respawns at the start and ticks until the ghost spawns, unticked. */
    GhostPlayerEntity dieAndReturn(ServerPlayer p) {
        kill(p);
        p.respawn(server.overworld(), 0, 64, p.getZ());
        for (int i = 0; i < 10; i++) {
            tick(1);
            for (GhostPlayerEntity g : ghosts(server.overworld())) if (p.getUUID().equals(g.getOwnerUuid())) return g;
        }
        throw new AssertionError("no ghost spawned");
    }

    static List<GhostPlayerEntity> ghosts(ServerLevel level) {
        List<GhostPlayerEntity> out = new ArrayList<>();
        for (Entity e : level.getAllEntities()) if (e instanceof GhostPlayerEntity g && !g.isRemoved()) out.add(g);
        return out;
    }
}
