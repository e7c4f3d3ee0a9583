/*
 * Checks what survives a server restart: a queued death whose ghost has not spawned yet, and a
 * live ghost's replay position. Each restart is a new TestWorld over the same world folder, which
 * reads what an earlier server's saveAll wrote.
 */
package com.garletro.ghostreplay;

import static org.junit.jupiter.api.Assertions.*;

import com.garletro.ghostreplay.entity.GhostPlayerEntity;
import com.garletro.ghostreplay.record.GhostRecording;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RestartTest {
    @TempDir
    static Path game;
    @TempDir
    Path worldDir;

    @BeforeAll
    static void load() {
        TestWorld.load(game, false);
    }

    @Test
    void pendingGhostSurvivesARestartAndAConsumedOneStaysGone() {
        TestWorld first = new TestWorld(worldDir);
        ServerPlayer p = first.joinAndWalk(3, 0);
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack("minecraft:torch", 3));
        first.tick(1);
        first.kill(p);
        first.server.saveAll();

        // The reloaded recording holds x = 0, 1 and 2 from the walk, plus a fourth frame, still at
        // x = 2, holding the torch.
        GhostManager.Pending pending = GhostManager.get(new TestWorld(worldDir).server.overworld()).peek(p.getUUID());
        assertEquals(first.server.overworld().dimension(), pending.dim());
        assertEquals(2.0, pending.pos().x);
        GhostRecording r = pending.recording();
        assertEquals(4, r.size());
        assertEquals(1.0, r.get(1).x());
        assertTrue(r.get(2).mainHand().isEmpty());
        assertEquals("3 minecraft:torch", r.get(3).mainHand().toString());

        // Respawning nearby lets the ghost spawn and use up the pending entry, and the next save
        // must not bring it back.
        p.respawn(first.server.overworld(), 0, 64, 0);
        first.tick(10);
        first.server.saveAll();
        assertNull(GhostManager.get(new TestWorld(worldDir).server.overworld()).peek(p.getUUID()));
    }

    @Test
    void ghostResumesFromTheSavedFrameAndLoop() throws Exception {
        TestWorld first = new TestWorld(worldDir);
        ServerPlayer p = first.joinAndWalk(20, 0);
        first.dieAndReturn(p);
        // One whole loop (20 frames, 40 ticks frozen, 10 fading), then 5 frames into the second.
        first.tick(75);
        first.server.saveAll();

        TestWorld again = new TestWorld(worldDir);
        again.server.join(0, 64, 0);
        GhostPlayerEntity g = TestWorld.ghosts(again.server.overworld()).get(0);
        assertEquals(p.getUUID(), g.getOwnerUuid());
        // The saved frame was 5, so one tick after loading, the ghost is on frame 6, at x = 6.
        again.tick(1);
        assertEquals(6.0, g.getX());
        // 134 ticks are the 64 left of the second 70-tick loop plus one whole loop more.
        again.tick(134);
        assertTrue(g.isRemoved(), "the second loop's end and one more loop");

        Path saved = worldDir.resolve("overworld/entities.json");
        // again never saved, so third reads the first server's save with frame 999 written in; one
        // tick later the ghost is at x = 1, as after a start from frame 0.
        Files.writeString(saved, Files.readString(saved).replaceFirst("\"Frame\":\\d+", "\"Frame\":999"));
        TestWorld third = new TestWorld(worldDir);
        third.server.join(0, 64, 0);
        third.tick(1);
        assertEquals(1.0, TestWorld.ghosts(third.server.overworld()).get(0).getX());
    }
}
