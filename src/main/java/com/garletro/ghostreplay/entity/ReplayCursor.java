/*
 * Advances a frame index through a recording of size frames at a fractional speed, and drives the
 * death-moment sequence that ends each loop. Each tick() runs the current phase. PLAYING moves
 * frames; at the last frame the cursor enters FREEZING or FADING, or ends the loop at once,
 * depending on deathMoment and freezeTicks. After a loop it restarts at frame 0 until loopCount
 * loops are done, then finished stays true. deathTilt and fadeAlpha turn phase progress into
 * render values, and restore lets a saved frame and loop count resume.
 */
package com.garletro.ghostreplay.entity;

/** Server-side playback state: speed + death-moment pause + fractional accumulator. Restorable from save-data. */
public final class ReplayCursor {
    public static final int FADE_TICKS = 10;
    public static final int FALL_TICKS = 8;

    public enum Phase { PLAYING, FREEZING, FADING }

    private final int size;
    private final double speed;
    private final boolean deathMoment;
    private final int freezeTicks;
    private final int loopCount;

    /**
     * Fraction of a frame carried between ticks; each whole unit moves one frame.
     */
    private double accumulator;
    private int frame;
    private int loopsElapsed;
    private Phase phase = Phase.PLAYING;
    private int phaseTicks;
    private boolean finished;

    public ReplayCursor(int size, double speed, boolean deathMoment, int freezeTicks, int loopCount) {
        // At least one frame and one loop, a positive speed (else 1.0), and no negative freeze.
        this.size = Math.max(1, size);
        this.speed = speed <= 0 ? 1.0 : speed;
        this.deathMoment = deathMoment;
        this.freezeTicks = Math.max(0, freezeTicks);
        this.loopCount = Math.max(1, loopCount);
    }

    /** Resume from save-data (frame clamped, loops floored). */
    public void restore(int frame, int loopsElapsed) {
        this.frame = clampFrame(frame);
        this.loopsElapsed = Math.max(0, loopsElapsed);
    }

    public void tick() {
        if (finished) return;
        switch (phase) {
            case PLAYING -> tickPlaying();
            case FREEZING -> tickFreezing();
            case FADING -> tickFading();
        }
    }

    private void tickPlaying() {
        // Speed 0.5 moves a frame every second tick; speed 2.5 moves 2 or 3 frames per tick.
        accumulator += speed;
        while (accumulator >= 1.0) {
            accumulator -= 1.0;
            frame++;
            // Running past the end holds the last frame. For example, size 5 at frame 3 with speed
            // 2 reaches frame 4, then 5 clamps back to 4 and the end is handled once; leftover
            // accumulator is cleared only when the next loop starts.
            if (frame >= size) {
                frame = size - 1;
                endOfPlayback();
                return;
            }
        }
    }

    private void endOfPlayback() {
        // With deathMoment on, a positive freeze comes first and freezeTicks 0 goes straight to
        // fading; with deathMoment off the loop ends at once.
        if (deathMoment && freezeTicks > 0) {
            phase = Phase.FREEZING;
            phaseTicks = 0;
        } else if (deathMoment) {
            phase = Phase.FADING;
            phaseTicks = 0;
        } else {
            completeLoop();
        }
    }

    private void tickFreezing() {
        // With freezeTicks 40, fading begins on the 40th freezing tick.
        if (++phaseTicks >= freezeTicks) {
            phase = Phase.FADING;
            phaseTicks = 0;
        }
    }

    private void tickFading() {
        if (++phaseTicks >= FADE_TICKS) {
            completeLoop();
        }
    }

    private void completeLoop() {
        loopsElapsed++;
        // With loopCount 3 the cursor finishes after the third loop; otherwise all playback state
        // resets to the start.
        if (loopsElapsed >= loopCount) {
            finished = true;
        } else {
            frame = 0;
            accumulator = 0.0;
            phaseTicks = 0;
            phase = Phase.PLAYING;
        }
    }

    private int clampFrame(int f) {
        if (f < 0) return 0;
        if (f >= size) return size - 1;
        return f;
    }

    public int frame() { return frame; }
    public int loopsElapsed() { return loopsElapsed; }
    public Phase phase() { return phase; }
    public boolean finished() { return finished; }

    public int deathTicks() {
        return phase == Phase.FREEZING ? phaseTicks : 0;
    }

    /** In death-moment phase (freezing or fading). */
    public boolean dying() {
        return phase == Phase.FREEZING || phase == Phase.FADING;
    }

    /**
     * Tilt progress to render. PLAYING: 0. FREEZING: linear 0→1 fall over FALL_TICKS, then holds.
     * FADING: 1 (fully down). freezeTicks=0 skips FREEZING.
     */
    public float deathTilt() {
        if (phase == Phase.PLAYING) return 0f;
        if (phase == Phase.FADING) return 1f;
        // Guards the division below; FREEZING is never entered when freezeTicks is 0.
        if (freezeTicks <= 0) return 1f;
        // With freezeTicks 40 the fall takes 8 ticks (phaseTicks 4 gives 0.5); with freezeTicks 5
        // it spreads over all 5.
        return Math.min(1f, (float) phaseTicks / Math.min(FALL_TICKS, freezeTicks));
    }

    public float fadeAlpha() {
        if (phase != Phase.FADING) return 1f;
        // phaseTicks 3 gives 0.7; when the last loop ends during FADING, phaseTicks 10 leaves
        // alpha at 0.
        return Math.max(0f, 1f - (float) phaseTicks / FADE_TICKS);
    }
}
