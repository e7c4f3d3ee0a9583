/*
 * Server-side checks of the ghost's lifecycle: recording while alive, queueing a pending ghost on
 * death, spawning it near the living owner, replaying frames until it ends, chat messages, and the
 * glow team colour. Each test starts its own server in a new temp world. Tests that change the
 * shared Config restore it in a finally block.
 */
package com.garletro.ghostreplay;

import static org.junit.jupiter.api.Assertions.*;

import com.garletro.ghostreplay.config.Config;
import com.garletro.ghostreplay.entity.GhostPlayerEntity;
import com.garletro.ghostreplay.record.GhostRecording;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerJobsTest {
    @TempDir
    static Path game;
    @TempDir
    Path worldDir;
    TestWorld world;

    @BeforeAll
    static void load() {
        TestWorld.load(game, false);
    }

    @BeforeEach
    void startServer() {
        world = new TestWorld(worldDir);
    }

    private GhostManager manager() {
        return GhostManager.get(world.server.overworld());
    }

    @Test
    void recordsTheNewestWindowAndForgetsOnDisconnect() {
        // Frame i is at x = i, so the window of recordTicks frames keeps x = 15 through
        // recordTicks + 14.
        ServerPlayer p = world.joinAndWalk(Config.get().recordTicks() + 15, 0);
        world.kill(p);
        GhostRecording r = manager().peek(p.getUUID()).recording();
        assertEquals(Config.get().recordTicks(), r.size());
        assertEquals(15.0, r.get(0).x());
        assertEquals(Config.get().recordTicks() + 14.0, r.get(r.size() - 1).x());

        ServerPlayer q = world.joinAndWalk(5, 0);
        // Disconnecting first forgets the recording, so the later death queues nothing.
        world.server.disconnect(q);
        world.kill(q);
        assertNull(manager().peek(q.getUUID()));
    }

    @Test
    void deathQueuesOneGhostVanishesTheOldOneAndClearsTheRecorder() {
        ServerPlayer p = world.joinAndWalk(20, 0);
        // A second player near the death spot, who also receives the farewell when the old ghost
        // is removed.
        ServerPlayer watcher = world.server.join(5, 64, 0);
        GhostPlayerEntity old = world.dieAndReturn(p);
        // Thirty ticks of fresh recording, then a second death replaces the old ghost with a new
        // pending one at the owner's current spot.
        world.tick(30);
        world.kill(p);
        GhostManager.Pending pending = manager().peek(p.getUUID());
        assertEquals(world.server.overworld().dimension(), pending.dim());
        assertEquals(p.getX(), pending.pos().x);
        assertTrue(old.isRemoved());
        assertEquals("Your ghost fades away.", watcher.messages().get(watcher.messages().size() - 1).getString());

        // Straight after the death the recorder is empty, so a second death queues nothing new.
        p.respawn(world.server.overworld(), 500, 64, 0);
        world.kill(p);
        assertSame(pending, manager().peek(p.getUUID()));
    }

    @Test
    void ghostSpawnsOnlyForTheLivingOwnerNearTheSpotInItsDimension() {
        ServerPlayer p = world.joinAndWalk(20, 0);
        // Dies at x = 19, the last frame of the walk.
        world.kill(p);
        world.tick(20);
        // Each step leaves one spawn condition unmet: first dead, then alive in the nether, then
        // back in the overworld one block beyond spawnRadius.
        p.respawn(world.server.getLevel(net.minecraft.world.level.Level.NETHER), 19, 64, 0);
        world.tick(20);
        p.teleport(world.server.overworld(), 19 + Config.get().spawnRadius + 1, 64, 0);
        world.tick(20);
        assertTrue(TestWorld.ghosts(world.server.overworld()).isEmpty());
        assertNotNull(manager().peek(p.getUUID()));

        // Exactly spawnRadius from the death spot counts as near, so the ghost spawns within 10
        // ticks and the pending entry is used up.
        p.setPos(19 + Config.get().spawnRadius, 64, 0);
        world.tick(10);
        GhostPlayerEntity g = TestWorld.ghosts(world.server.overworld()).get(0);
        assertEquals("Your Ghost", g.getCustomName().getString());
        assertTrue(g.hasGlowingTag());
        assertSame(world.server.getScoreboard().getPlayerTeam(GhostReplayMod.GLOW_TEAM), world.server.getScoreboard().getPlayersTeam(g.getScoreboardName()));
        assertNull(manager().peek(p.getUUID()));
    }

    @Test
    void ghostReplaysTheFramesPausesFarAwayAndEndsAfterItsLoops() {
        ServerPlayer p = world.server.join(0, 64, 0);
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack("minecraft:iron_helmet", 1));
        // Sword from frame 5, sprinting from 10, a swing at 8 and a hurt at 12, so later checks
        // can tell which frame the ghost shows.
        for (int i = 0; i < 20; i++) {
            p.setPos(i, 64, 0);
            p.setItemSlot(EquipmentSlot.MAINHAND, i >= 5 ? new ItemStack("minecraft:iron_sword", 1) : ItemStack.EMPTY);
            p.setSprinting(i >= 10);
            if (i == 8) p.swing(InteractionHand.MAIN_HAND);
            if (i == 12) p.hurtServer(world.server.overworld(), new DamageSource("fall"), 1f);
            world.tick(1);
        }
        GhostPlayerEntity g = world.dieAndReturn(p);
        // The ghost refuses damage.
        assertFalse(g.hurtServer(world.server.overworld(), new DamageSource("generic"), 100f));

        // dieAndReturn hands back the ghost before it has ticked, so eight ticks reach frame 8.
        world.tick(8);
        assertEquals(8.0, g.getX());
        assertEquals("minecraft:iron_sword", g.getMainHandItem().id());
        assertEquals("minecraft:iron_helmet", g.getItemBySlot(EquipmentSlot.HEAD).id());
        assertTrue(g.swinging);
        assertFalse(g.isSprinting());
        world.tick(5);
        assertTrue(g.isSprinting());
        // The frame-12 hurt yields exactly one damage event, from the ghost.
        assertEquals(List.of(g), world.server.overworld().damageEvents, "one hurt flash sent");

        // 100 blocks is beyond 1.5 × 32 = 48 with the default radius, so the replay holds on frame
        // 13.
        p.teleport(world.server.overworld(), 100, 64, 0);
        world.tick(10);
        assertEquals(13.0, g.getX(), "paused while nobody is within 1.5 x spawnRadius");
        p.setPos(0, 64, 0);

        // Fifteen ticks bring the replay to its last frame at x = 19 and far enough into the
        // freeze for full tilt.
        world.tick(7 + 8);
        assertEquals(19.0, g.getX());
        assertEquals(1f, g.deathTilt());
        // The rest of the freeze plus five ticks lands inside the fade.
        world.tick(Config.get().deathFreezeTicks() - 8 + 5);
        assertTrue(g.fadeAlpha() < 1f);
        // One loop is 20 frames, the freeze and 10 fade ticks; the remaining five fade ticks and
        // the remaining loops then end the ghost.
        int loopTicks = 20 + Config.get().deathFreezeTicks() + 10;
        world.tick(5 + loopTicks * (Config.get().loopCount - 1));
        assertTrue(g.isRemoved());
    }

    @Test
    void nearbyPlayersGetOneEerieMessageAndTheFarewellUnlessSilenced() {
        // One loop keeps the test short; the finally block restores 3 loops and turns messages
        // back on.
        Config.get().loopCount = 1;
        try {
            ServerPlayer p = world.joinAndWalk(10, 0);
            world.dieAndReturn(p);
            world.tick(100);
            List<String> got = p.messages().stream().map(Component::getString).toList();
            assertEquals(2, got.size());
            // The first message must be translated text, not a raw ghostreplay. key.
            assertFalse(got.get(0).startsWith("ghostreplay."), "read through the lang file");
            assertEquals("Your ghost fades away.", got.get(1));

            // With messages off, the second owner, walking at z = 5, receives nothing.
            Config.get().enableMessages = false;
            ServerPlayer q = world.joinAndWalk(10, 5);
            world.dieAndReturn(q);
            world.tick(100);
            assertTrue(q.messages().isEmpty());
        } finally {
            Config.get().loopCount = 3;
            Config.get().enableMessages = true;
        }
    }

    @Test
    void glowTeamTakesTheOutlineColourOnEveryStart() {
        assertEquals(ChatFormatting.AQUA, world.server.getScoreboard().getPlayerTeam(GhostReplayMod.GLOW_TEAM).getColor());
        Config.get().outlineColor = "dark_red";
        try {
            // Restarting the same server must reapply the configured outline colour to the
            // existing team.
            world.server.start();
            assertEquals(ChatFormatting.DARK_RED, world.server.getScoreboard().getPlayerTeam(GhostReplayMod.GLOW_TEAM).getColor());
        } finally {
            Config.get().outlineColor = "AQUA";
        }
    }
}
