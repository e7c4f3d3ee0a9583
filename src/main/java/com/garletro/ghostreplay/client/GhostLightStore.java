package com.garletro.ghostreplay.client;

import com.garletro.ghostreplay.GhostReplayMod;
import com.garletro.ghostreplay.config.Config;
import com.garletro.ghostreplay.entity.GhostPlayerEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

/**
 * Client-side snapshot of ghost entity positions used as dynamic light sources.
 *
 * Refreshed once per client tick. Reads the current ghost entity positions
 * from the client level's entity list, builds a fresh snapshot,
 * and publishes it via a volatile reference swap so reader threads (renderer)
 * never see a partially-built list.
 */
public final class GhostLightStore {
    /**
     * Static-only holder; not instantiated.
     */
    private GhostLightStore() {}

    /** A single light source's block position + effective light level. */
    public record Source(BlockPos pos, int light) {}

    /** Volatile reference swap; readers see either the old or the new list,
     *  never a half-built one. */
    private static volatile List<Source> SOURCES = Collections.emptyList();

    /** Current light sources; the returned list is never mutated after publication. */
    public static List<Source> sources() {
        return SOURCES;
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(GhostLightStore::rebuild);
    }

    /**
     * Runs on the client thread at the end of every client tick and replaces the whole list each
     * time.
     */
    private static void rebuild(Minecraft mc) {
        Config cfg = Config.get();
        // Publishing an empty list makes readers drop all ghost lights at once.
        if (mc.level == null || !cfg.dynamicLight) {
            SOURCES = Collections.emptyList();
            return;
        }
        int level = cfg.dynamicLightLevelClamped();
        // A level of 0 or below would give no light, so no sources are published.
        if (level <= 0) {
            SOURCES = Collections.emptyList();
            return;
        }
        // Build into a fresh ArrayList so the published list is effectively
        // immutable after assignment (we only ever reassign SOURCES, never
        // mutate the returned list).
        List<Source> next = new ArrayList<>();
        for (Entity entity : mc.level.entitiesForRendering()) {
            // The type check and the instanceof both must pass for an entity to count.
            if (entity.getType() != GhostReplayMod.GHOST_PLAYER) continue;
            if (!(entity instanceof GhostPlayerEntity)) continue;
            // Every ghost gets the same light level, at the block containing its position.
            next.add(new Source(entity.blockPosition(), level));
        }
        SOURCES = next;
    }
}
