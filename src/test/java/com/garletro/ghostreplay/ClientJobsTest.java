/*
 * Drives a client against a tick-by-tick test server to check what the ghost renderer submits and
 * what the ghost light and skin lookups return. Before each test the client joins a fresh world.
 * ghosts() builds ghosts by walking real players, equipping them, killing them and respawning
 * them, and frame() captures one rendered frame into a SubmitNodeStorage. The Config singleton is
 * shared across tests, so the test that changes a setting puts it back in a finally block.
 */
package com.garletro.ghostreplay;

import static org.junit.jupiter.api.Assertions.*;

import com.garletro.ghostreplay.client.GhostSkinCache;
import com.garletro.ghostreplay.config.Config;
import com.garletro.ghostreplay.entity.GhostPlayerEntity;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.SubmitNodeStorage.Submission;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.lighting.LevelLightEngine;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientJobsTest {
    /**
     * Static because the mod is loaded once, in client mode, by load() for the whole class.
     */
    @TempDir
    static Path game;
    /**
     * A new world folder per test, so each test's server starts with its own files.
     */
    @TempDir
    Path worldDir;
    final Minecraft mc = Minecraft.getInstance();
    TestWorld world;

    @BeforeAll
    static void load() {
        TestWorld.load(game, true);
    }

    @BeforeEach
    void connect() {
        world = new TestWorld(worldDir);
        mc.connect(world.server.overworld());
    }

    private static Identifier id(String name) {
        return Identifier.fromNamespaceAndPath("test", name);
    }

    /**
     * A cape texture, with the id name_cape, exists only when cape is true; the cape submission is
     * checked against that id.
     */
    private static PlayerSkin skin(String name, boolean cape, PlayerModelType model) {
        return new PlayerSkin(new ClientAsset.Texture(id(name)), cape ? new ClientAsset.Texture(id(name + "_cape")) : null, model);
    }

    /** One ghost per skin, 6 blocks apart in z, each showing its last frame at x = 2 with helmet and sword. */
    private List<GhostPlayerEntity> ghosts(PlayerSkin... skins) {
        List<ServerPlayer> players = new ArrayList<>();
        for (PlayerSkin skin : skins) {
            // Each player joins 6 blocks further along z, and the lighting test relies on that
            // spacing.
            ServerPlayer p = world.server.join(0, 64, 6 * players.size());
            // GhostSkinCache checks player info first, so this entry decides which skin the ghost
            // renders with.
            mc.getConnection().addPlayerInfo(p.getUUID(), new PlayerInfo(skin));
            players.add(p);
        }
        // Three ticks walk every player from x = 0 to x = 2, all in the same ticks, so their
        // recordings line up.
        for (int x = 0; x < 3; x++) {
            for (ServerPlayer p : players) p.setPos(x, 64, p.getZ());
            world.tick(1);
        }
        // Equipment is set after the walk, so only the last recorded frame carries helmet and
        // sword.
        for (ServerPlayer p : players) {
            p.setItemSlot(EquipmentSlot.HEAD, new ItemStack("minecraft:iron_helmet", 1));
            p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack("minecraft:iron_sword", 1));
        }
        world.tick(1);
        for (ServerPlayer p : players) {
            world.kill(p);
            p.respawn(world.server.overworld(), 0, 64, p.getZ());
        }
        // Stops waiting once any ghost exists, or after ten ticks; the three extra ticks then
        // advance the replay before the list is taken.
        for (int i = 0; i < 10 && TestWorld.ghosts(world.server.overworld()).isEmpty(); i++) world.tick(1);
        world.tick(3);
        return TestWorld.ghosts(world.server.overworld());
    }

    /**
     * Renders one client frame at partial tick 0 into a fresh storage and returns its submissions
     * in submit order.
     */
    private List<Submission> frame() {
        SubmitNodeStorage out = new SubmitNodeStorage();
        mc.renderFrame(out, 0f);
        return out.submissions;
    }

    @Test
    void frameSubmitsTintedBodyArmorItemAndCape() {
        ghosts(skin("owner", true, PlayerModelType.SLIM));
        List<Submission> got = frame();
        // Body model, helmet model, held sword, then the cape part, which exists only because this
        // skin has a cape.
        assertEquals(List.of("model", "model", "item", "part"), got.stream().map(Submission::kind).toList());
        assertEquals(new RenderType("entity_translucent", id("owner")), got.get(0).renderType());
        assertTrue(((PlayerModel) got.get(0).what()).slim);
        assertEquals("textures/entity/equipment/iron_helmet.png", got.get(1).renderType().texture().path());
        assertEquals(id("owner_cape"), got.get(3).renderType().texture());
        // Armour, item and cape all get the same colour, light and identity pose as the body, so
        // the tint reaches every layer and the ghost stands upright.
        for (Submission s : got) {
            assertEquals(0x994488FF, s.color());
            assertEquals(0x00F000F0, s.light());
            assertEquals(new Matrix4f(), s.pose());
        }
    }

    @Test
    void fadingWideGhostIsTiltedAndMoreTransparent() {
        ghosts(skin("wide", false, PlayerModelType.WIDE));
        // Ticks through the whole death freeze and five more, into the fade.
        world.tick(1 + Config.get().deathFreezeTicks() + 5);
        List<Submission> got = frame();
        assertEquals(3, got.size(), "no cape");
        assertFalse(((PlayerModel) got.get(0).what()).slim);
        // Alpha 0x4C (76) is half of the full-strength 0x99 (153), rounded down, while the colour
        // channels stay the same.
        assertEquals(0x4C4488FF, got.get(0).color());
        // Full death tilt is a 90 degree turn about z, compared with a tolerance because the
        // rotation is computed in floats.
        assertTrue(new Matrix4f().rotateZ((float) Math.toRadians(90)).equals(got.get(0).pose(), 1e-6f));
    }

    @Test
    void ghostLightsItsSurroundingsThroughTheMixin() {
        BlockPos at = ghosts(skin("a", false, PlayerModelType.WIDE)).get(0).blockPosition();
        mc.tick();
        LevelLightEngine light = mc.level.getLightEngine();
        // These levels fit 12 at the ghost, falling one per block of straight-line distance: 3
        // across and 4 up is 5 away and gets 7, and 40 blocks away gets nothing.
        assertEquals(12, light.getRawBrightness(at, 0));
        assertEquals(7, light.getRawBrightness(new BlockPos(at.x() + 3, at.y() + 4, at.z()), 0));
        assertEquals(0, light.getRawBrightness(new BlockPos(at.x() + 40, at.y(), at.z()), 0));
        // With dynamicLight off, the next client tick must clear the light.
        Config.get().dynamicLight = false;
        try {
            mc.tick();
            assertEquals(0, light.getRawBrightness(at, 0));
        } finally {
            Config.get().dynamicLight = true;
        }
    }

    @Test
    void overlappingLightsTakeTheBrightestAndNeverDarken() {
        ghosts(skin("a", false, PlayerModelType.WIDE), skin("b", false, PlayerModelType.WIDE));
        mc.tick();
        LevelLightEngine light = mc.level.getLightEngine();
        // Ghost a is at z = 0 and b at z = 6, both at x = 2; z = 3 is 3 from each and gets 9, the
        // brighter value rather than a sum.
        assertEquals(9, light.getRawBrightness(new BlockPos(2, 64, 3), 0));
        assertEquals(11, light.getRawBrightness(new BlockPos(2, 64, 1), 0));
        // A sky light of 15 must win over the ghost's 12, so the ghost light never lowers a
        // block's brightness.
        light.setSkyLight(15);
        assertEquals(15, light.getRawBrightness(new BlockPos(2, 64, 0), 0));
    }

    @Test
    void skinComesFromPlayerInfoThenRenderCacheThenDefaultUntilDisconnect() {
        UUID listed = UUID.randomUUID(), resolved = UUID.randomUUID(), unknown = UUID.randomUUID();
        PlayerSkin listedSkin = skin("listed", false, PlayerModelType.SLIM), resolvedSkin = skin("resolved", false, PlayerModelType.WIDE);
        mc.getConnection().addPlayerInfo(listed, new PlayerInfo(listedSkin));
        // This UUID has no player info, only a render-cache entry, so it exercises the second
        // source.
        mc.playerSkinRenderCache().resolved(resolved, resolvedSkin);
        assertSame(listedSkin, GhostSkinCache.playerSkinFor(listed));
        assertSame(resolvedSkin, GhostSkinCache.playerSkinFor(resolved));
        assertSame(DefaultPlayerSkin.get(unknown), GhostSkinCache.playerSkinFor(unknown));
        assertEquals(id("listed"), GhostSkinCache.textureFor(listed));

        // After reconnecting, the listed player's info is gone and the lookup falls back to the
        // default skin's texture.
        mc.disconnect();
        mc.connect(world.server.overworld());
        assertEquals(DefaultPlayerSkin.get(listed).body().texturePath(), GhostSkinCache.textureFor(listed));
    }
}
