package com.garletro.ghostreplay;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.garletro.ghostreplay.config.Config;
import com.garletro.ghostreplay.record.GhostRecording;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.phys.Vec3;

/**
 * Persistent mapping of "player X just died in dim D at pos P with
 * recording R". Survives server restarts via Mojang's SavedData system.
 *
 * Periodically, {@link #tick(MinecraftServer)} checks every alive
 * player against the pending ghost for them. If the player is in the
 * correct dim and within {@code Config.spawnRadius} blocks of the death
 * position, the ghost is spawned and the pending entry is consumed.
 */
public final class GhostManager extends SavedData {

    /**
     * One entry per owner; the four fields are what the codec below writes, so a field added here
     * must also be added to the codec or it will not survive a restart.
     */
    public record Pending(UUID owner, ResourceKey<Level> dim, Vec3 pos, GhostRecording recording) {
        public static final Codec<Pending> CODEC = RecordCodecBuilder.create(i -> i.group(
                UUIDUtil.CODEC.fieldOf("owner").forGetter(Pending::owner),
                ResourceKey.codec(Registries.DIMENSION).fieldOf("dim").forGetter(Pending::dim),
                Vec3.CODEC.fieldOf("pos").forGetter(Pending::pos),
                GhostRecording.CODEC.fieldOf("recording").forGetter(Pending::recording)
        ).apply(i, Pending::new));
    }

    /**
     * Saved as a plain list of entries; on load fromList re-keys them by owner.
     */
    public static final Codec<GhostManager> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Pending.CODEC.listOf().fieldOf("pending").forGetter(m -> List.copyOf(m.pending.values()))
    ).apply(inst, GhostManager::fromList));

    public static final SavedDataType<GhostManager> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("ghostreplay", "pending"),
            GhostManager::new,
            CODEC,
            null
    );

    private final Map<UUID, Pending> pending = new HashMap<>();

    /**
     * If two entries share an owner, the later one in the list replaces the earlier.
     */
    private static GhostManager fromList(List<Pending> entries) {
        GhostManager m = new GhostManager();
        for (Pending p : entries) m.pending.put(p.owner(), p);
        return m;
    }

    /**
     * Callers pass the overworld so every call reads the same stored instance; another level's
     * storage would hold its own, separate copy.
     */
    public static GhostManager get(ServerLevel overworld) {
        return overworld.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * Replaces any entry the owner already has, so only the latest death is kept.
     */
    public void queue(UUID owner, ResourceKey<Level> dim, Vec3 pos, GhostRecording recording) {
        pending.put(owner, new Pending(owner, dim, pos, recording));
        setDirty();
    }

    public Pending peek(UUID owner) {
        return pending.get(owner);
    }

    /**
     * Marks dirty only when an entry was actually removed.
     */
    public void consume(UUID owner) {
        if (pending.remove(owner) != null) setDirty();
    }

    public void tick(MinecraftServer server) {
        int radius = Config.get().spawnRadius;
        // Compared against squared distance to avoid a square root, e.g. radius 16 gives 256.
        int radiusSq = radius * radius;

        // Iterate players directly, look up their pending ghost by UUID. A player
        // has at most one pending.
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            Pending pe = pending.get(p.getUUID());
            if (pe == null) continue;
            if (!p.isAlive()) continue;
            // Coordinates alone could match a spot in another dimension, so the dimension must
            // match first.
            if (!p.level().dimension().equals(pe.dim)) continue;
            double distSq = p.position().distanceToSqr(pe.pos);
            if (distSq > radiusSq) continue;

            ServerLevel targetLevel = server.getLevel(pe.dim);
            // The entry stays queued and is retried on the next check.
            if (targetLevel == null) {
                GhostReplayMod.LOG.warn("[ghostreplay] ghost dimension {} not loaded; keeping pending entry for {}", pe.dim.identifier(), pe.owner);
                continue;
            }
            GhostReplayMod.LOG.info("[ghostreplay] proximity spawn: player {} dist={} (radius={}) -> spawning at {}",
                    pe.owner, Math.sqrt(distSq), radius, pe.pos);
            GhostReplayMod.spawnGhost(targetLevel, pe.owner, pe.pos, pe.recording);
            // Consumed after spawning so each death spawns at most once. The loop walks players,
            // not the map, so removing here is safe during iteration.
            consume(p.getUUID());
        }
    }
}
