package com.garletro.ghostreplay.record;

import java.util.ArrayDeque;
import java.util.List;

/**
 * Rolling window of a player's newest snapshots; the oldest frame drops out once the window is
 * full.
 */
public final class DeathRecorder {
    private final int capacity;
    private final ArrayDeque<Snapshot> frames;

    public DeathRecorder(int capacity) {
        // At least 1, so a recorder always keeps the newest frame.
        this.capacity = Math.max(1, capacity);
        this.frames = new ArrayDeque<>(this.capacity);
    }

    public void push(Snapshot s) {
        if (frames.size() == capacity) frames.removeFirst();
        frames.addLast(s);
    }

    public int size() {
        return frames.size();
    }

    /**
     * The window oldest first, as a copy that later pushes and clears don't change.
     */
    public List<Snapshot> freeze() {
        return List.copyOf(frames);
    }

    public void clear() {
        frames.clear();
    }
}
