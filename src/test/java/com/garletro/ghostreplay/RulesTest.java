/*
 * Checks the mod's rules that need no server: config parsing and clamping, the replay cursor's
 * phases, the death recorder's window and the snapshot codec. The load helper points
 * fabric.gameDir at a temp folder, writes the given text as the config file and calls Config's
 * private static load by reflection, so each config test starts from that file alone.
 */
package com.garletro.ghostreplay;

import static org.junit.jupiter.api.Assertions.*;

import com.garletro.ghostreplay.config.Config;
import com.garletro.ghostreplay.entity.ReplayCursor;
import com.garletro.ghostreplay.record.DeathRecorder;
import com.garletro.ghostreplay.record.Snapshot;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RulesTest {
    @TempDir
    Path game;

    private Config load(String fileContent) throws Exception {
        System.setProperty("fabric.gameDir", game.toString());
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/ghostreplay.json"), fileContent);
        Method load = Config.class.getDeclaredMethod("load");
        load.setAccessible(true);
        return (Config) load.invoke(null);
    }

    @Test
    void configParsesTintFallsBackAndClamps() throws Exception {
        // Each number is out of range: light 20 clamps to 15, a negative freeze gives 0 ticks and
        // a slow-motion factor of 9 clamps to 4.
        Config c = load("{\"tintColor\": \"88CCFF\", \"outlineColor\": \"gold\", \"dynamicLightLevel\": 20, \"deathFreezeSeconds\": -1, \"slowMoFactor\": 9}");
        assertEquals(0x88CCFF, c.tintRgb());
        // Colour names match regardless of case.
        assertEquals(ChatFormatting.GOLD, c.outlineChatFormatting());
        assertEquals(15, c.dynamicLightLevelClamped());
        assertEquals(0, c.deathFreezeTicks());
        assertEquals(4.0, c.slowMoFactorClamped());
        assertEquals(32, c.spawnRadius, "keys missing from the file keep their defaults");

        c.tintColor = "#4488FF";
        assertEquals(0x4488FF, c.tintRgb());
        // A string that is not hex falls back to the default 0x4488FF instead of throwing.
        c.tintColor = "#GHOST";
        assertEquals(0x4488FF, c.tintRgb());
        // BOLD is a formatting code, not a colour, so the default AQUA is used.
        c.outlineColor = "BOLD";
        assertEquals(ChatFormatting.AQUA, c.outlineChatFormatting());
        c.slowMoFactor = 0;
        assertEquals(1.0, c.slowMoFactorClamped());
    }

    @Test
    void emptyOrBrokenConfigGivesDefaultsAndIsKept() throws Exception {
        // An empty file still yields defaults (200 record ticks), and a broken file stays on disk
        // unchanged instead of being overwritten.
        assertEquals(200, load("").recordTicks());
        assertEquals(32, load("{ spawnRadius: [").spawnRadius);
        assertEquals("{ spawnRadius: [", Files.readString(game.resolve("config/ghostreplay.json")));
    }

    @Test
    void cursorPlaysAtFractionalSpeedThenFreezesAndFades() {
        // 3 frames at half speed: each frame holds for two ticks, so the first tick stays on frame
        // 0 and the second reaches frame 1.
        ReplayCursor c = new ReplayCursor(3, 0.5, true, 4, 1);
        c.tick();
        assertEquals(0, c.frame());
        c.tick();
        assertEquals(1, c.frame());
        for (int i = 0; i < 4; i++) c.tick();
        assertEquals(ReplayCursor.Phase.FREEZING, c.phase());
        assertEquals(2, c.frame());
        c.tick();
        c.tick();
        // Half the tilt is reached while still freezing on the last frame.
        assertEquals(0.5f, c.deathTilt());
        c.tick();
        c.tick();
        assertEquals(ReplayCursor.Phase.FADING, c.phase());
        // Five fade ticks give alpha 0.5, and ten finish the only loop, still showing frame 2.
        for (int i = 0; i < 5; i++) c.tick();
        assertEquals(0.5f, c.fadeAlpha());
        for (int i = 0; i < 5; i++) c.tick();
        assertTrue(c.finished());
        assertEquals(2, c.frame());
    }

    @Test
    void cursorWithoutFreezeFadesAtOnceAndLoopsFromZero() {
        // With no freeze ticks the cursor goes straight from the last frame to fading, already
        // fully tilted.
        ReplayCursor c = new ReplayCursor(2, 1.0, true, 0, 2);
        c.tick();
        c.tick();
        assertEquals(ReplayCursor.Phase.FADING, c.phase());
        assertEquals(1f, c.deathTilt());
        // After a full fade, the second of the two loops starts again at frame 0.
        for (int i = 0; i < ReplayCursor.FADE_TICKS; i++) c.tick();
        assertEquals(ReplayCursor.Phase.PLAYING, c.phase());
        assertEquals(0, c.frame());
        assertEquals(1, c.loopsElapsed());
        assertFalse(c.finished());

        // With the boolean false, the 40 freeze ticks are never used and the cursor finishes right
        // after its two frames.
        ReplayCursor plain = new ReplayCursor(2, 1.0, false, 40, 1);
        plain.tick();
        plain.tick();
        assertTrue(plain.finished(), "without the death moment the loop ends on the last frame");
    }

    @Test
    void cursorRestoreClampsFrameAndLoops() {
        ReplayCursor c = new ReplayCursor(5, 1.0, false, 0, 3);
        // The frame clamps into 0..4 and a negative loop count rises to 0.
        c.restore(99, -2);
        assertEquals(4, c.frame());
        assertEquals(0, c.loopsElapsed());
        c.restore(-1, 2);
        assertEquals(0, c.frame());
        // Two of three loops already elapsed leave one pass of five frames, so five ticks finish
        // it.
        for (int i = 0; i < 5; i++) c.tick();
        assertTrue(c.finished(), "two restored loops leave one to play");
    }

    private static Snapshot at(double x) {
        // Only x varies; the other fields are null or zero, which the recorder never reads.
        return new Snapshot(x, 64, 0, 0, 0, 0, null, null, null, null, null, null, null, false, false, false);
    }

    @Test
    void recorderKeepsTheNewestFramesOldestFirst() {
        DeathRecorder rec = new DeathRecorder(3);
        // Five pushes into a window of 3 keep x = 2, 3 and 4.
        for (int i = 0; i < 5; i++) rec.push(at(i));
        var frozen = rec.freeze();
        assertEquals(3, rec.size());
        assertEquals(2.0, frozen.get(0).x());
        assertEquals(4.0, frozen.get(2).x());
        rec.push(at(5));
        rec.clear();
        assertEquals(3, frozen.size(), "a frozen list does not follow the recorder");
        assertEquals(0, rec.size());
    }

    @Test
    void snapshotCodecFillsOptionalFieldsAndNeedsPosition() {
        // Only position and angles are given, so every optional field must take its default.
        JsonObject json = JsonParser.parseString("{\"x\":1,\"y\":2,\"z\":3,\"yaw\":90,\"pitch\":0,\"hyaw\":45}").getAsJsonObject();
        Snapshot s = Snapshot.CODEC.decode(json);
        assertEquals(Pose.STANDING, s.pose());
        assertSame(ItemStack.EMPTY, s.mainHand());
        assertSame(ItemStack.EMPTY, s.boots());
        assertFalse(s.swinging() || s.hurt() || s.sprinting());
        assertEquals(45f, s.headYaw());

        // x is required, so decoding without it throws.
        json.remove("x");
        assertThrows(IllegalStateException.class, () -> Snapshot.CODEC.decode(json));
    }
}
