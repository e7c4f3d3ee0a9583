package com.garletro.ghostreplay.record;

import com.mojang.serialization.Codec;

import java.util.List;

/**
 * An ordered sequence of snapshots that make up a single captured take.
 */
public final class GhostRecording {
    /** Codec backed by {@link Snapshot#CODEC}, encoded as a plain list. */
    public static final Codec<GhostRecording> CODEC = Snapshot.CODEC.listOf()
            .xmap(GhostRecording::new, GhostRecording::frames);

    private final List<Snapshot> frames;

    /**
     * Creates a recording from the given frames, defensively copying them.
     *
     * @param frames the captured frames
     */
    public GhostRecording(List<Snapshot> frames) {
        // List.copyOf throws on a null list or any null frame. The result cannot be modified, so
        // frames() can hand it out directly.
        this.frames = List.copyOf(frames);
    }

    /** Returns the captured frames. */
    public List<Snapshot> frames() { return frames; }

    public int size() { return frames.size(); }
    /**
     * Throws IndexOutOfBoundsException outside 0 to size() - 1.
     */
    public Snapshot get(int i) { return frames.get(i); }
}
