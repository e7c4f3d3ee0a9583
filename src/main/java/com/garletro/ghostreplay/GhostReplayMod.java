/*
 * Registers the ghost entity type and wires server events into a record, queue and spawn cycle.
 * Each joined player gets a DeathRecorder that receives a Snapshot at the end of every level tick.
 * On death the recorder's contents are frozen into a GhostRecording, ghosts already owned by that
 * player are vanished, and the recording is queued in the overworld's GhostManager with the death
 * dimension and position. Every tenth server tick GhostManager.tick checks proximity and calls
 * back into spawnGhost. The static RECORDERS map and spawn counter are shared by these handlers.
 */
package com.garletro.ghostreplay;

import com.garletro.ghostreplay.config.Config;
import com.garletro.ghostreplay.entity.GhostPlayerEntity;
import com.garletro.ghostreplay.record.DeathRecorder;
import com.garletro.ghostreplay.record.GhostRecording;
import com.garletro.ghostreplay.record.Snapshot;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GhostReplayMod implements ModInitializer {
    public static final String MOD_ID = "ghostreplay";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_ID);

    public static final ResourceKey<EntityType<?>> GHOST_PLAYER_KEY = ResourceKey.create(
            Registries.ENTITY_TYPE,
            Identifier.fromNamespaceAndPath(MOD_ID, "ghost_player")
    );
    /**
     * Sized 0.6 by 1.8 blocks, the standing player hitbox, so the ghost fills the same space as
     * the player it replays.
     */
    public static final EntityType<GhostPlayerEntity> GHOST_PLAYER = EntityType.Builder
            .of(GhostPlayerEntity::new, MobCategory.MISC)
            .sized(0.6f, 1.8f)
            .clientTrackingRange(8)
            .updateInterval(2)
            .build(GHOST_PLAYER_KEY);

    /**
     * Keyed by player UUID and filled only between join and disconnect, so offline players are
     * never recorded.
     */
    private static final Map<UUID, DeathRecorder> RECORDERS = new HashMap<>();
    /**
     * Counts server ticks toward the periodic spawn check and is reset each time it reaches 10.
     */
    private static int spawnTickCounter = 0;

    @Override
    public void onInitialize() {
        LOG.info("Ghost Replay initializing");
        Config.get(); // force load

        Registry.register(BuiltInRegistries.ENTITY_TYPE, GHOST_PLAYER_KEY, GHOST_PLAYER);
        FabricDefaultAttributeRegistry.register(GHOST_PLAYER, GhostPlayerEntity.createAttributes());

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            UUID id = handler.getPlayer().getUUID();
            // A rejoin replaces any old recorder, so recording restarts empty; the buffer length
            // is read from the config at join time.
            RECORDERS.put(id, new DeathRecorder(Config.get().recordTicks()));
        });

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                RECORDERS.remove(handler.getPlayer().getUUID()));

        // Record positions every level tick
        ServerTickEvents.END_LEVEL_TICK.register(level -> {
            // This fires once per level, and each player is in one level, so each player gets one
            // snapshot per tick.
            for (ServerPlayer p : level.players()) {
                DeathRecorder rec = RECORDERS.get(p.getUUID());
                if (rec == null) continue;
                rec.push(snapshotOf(p));
            }
        });

        // Detect player death
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (!(entity instanceof ServerPlayer p)) return;
            DeathRecorder rec = RECORDERS.get(p.getUUID());
            // Without snapshots there is nothing to replay, so no ghost is queued.
            if (rec == null || rec.size() == 0) return;

            GhostRecording recording = new GhostRecording(rec.freeze());
            if (!(p.level() instanceof ServerLevel serverLevel)) return;
            // Vanishing the old ghosts first, together with the queue replacing any earlier entry
            // for the same UUID, leaves each player with at most one ghost.
            vanishExistingGhosts(serverLevel.getServer(), p.getUUID());
            // Pending entries live on the overworld's storage so a single store covers deaths in
            // every dimension.
            GhostManager.get(serverLevel.getServer().overworld())
                    .queue(p.getUUID(), serverLevel.dimension(), p.position(), recording);
            // Cleared after queueing so the next life starts with an empty buffer.
            rec.clear();
            LOG.info("[ghostreplay] queued ghost for {} at {}", p.getUUID(), p.position());
        });

        // Periodic spawn check (every 10 server ticks)
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            spawnTickCounter++;
            // Ticks 1 to 9 return here; on the tenth the counter resets and the check runs, so it
            // runs once every 10 ticks.
            if (spawnTickCounter < 10) return;
            spawnTickCounter = 0;
            GhostManager.get(server.overworld()).tick(server);
        });

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Force the manager to load.
            GhostManager.get(server.overworld());
            setupGlowTeam(server);
        });
    }

    public static final String GLOW_TEAM = "ghostreplay_glow";

    private static void setupGlowTeam(MinecraftServer server) {
        Scoreboard sb = server.getScoreboard();
        PlayerTeam team = sb.getPlayerTeam(GLOW_TEAM);
        // The colour is set again on every start, so a changed outline colour applies to an
        // existing team.
        if (team == null) team = sb.addPlayerTeam(GLOW_TEAM);
        team.setColor(Config.get().outlineChatFormatting());
        team.setSeeFriendlyInvisibles(false);
    }

    private static void vanishExistingGhosts(MinecraftServer server, UUID owner) {
        // Scans every entity in every loaded level, so the cost grows with the entity count on
        // each death.
        for (ServerLevel lvl : server.getAllLevels()) {
            for (Entity e : lvl.getAllEntities()) {
                if (!(e instanceof GhostPlayerEntity g)) continue;
                if (owner.equals(g.getOwnerUuid())) g.vanish();
            }
        }
    }

    /** Called from {@link GhostManager#tick} when proximity is satisfied. */
    public static void spawnGhost(ServerLevel level, UUID owner, Vec3 pos, GhostRecording recording) {
        GhostPlayerEntity g = GHOST_PLAYER.create(level, EntitySpawnReason.EVENT);
        // If creation yields null, nothing is spawned and nothing is logged.
        if (g == null) return;
        g.setOwnerUuid(owner);
        g.setRecording(recording);
        g.setCustomName(Component.literal("Your Ghost"));
        g.setCustomNameVisible(true);
        // Placed at the death position facing yaw 0 and pitch 0.
        g.snapTo(pos.x, pos.y, pos.z, 0f, 0f);
        level.addFreshEntity(g);

        if (Config.get().outline) {
            g.setGlowingTag(true);
            // Join the glow team so the outline takes the configured colour.
            Scoreboard sb = level.getScoreboard();
            PlayerTeam team = sb.getPlayerTeam(GLOW_TEAM);
            // Recreated here if the team is gone, for example after being removed once the server
            // started.
            if (team == null) {
                team = sb.addPlayerTeam(GLOW_TEAM);
                team.setColor(Config.get().outlineChatFormatting());
            }
            sb.addPlayerToTeam(g.getScoreboardName(), team);
        }
        LOG.info("[ghostreplay] spawned ghost for {} at {}", owner, pos);
    }

    private static Snapshot snapshotOf(ServerPlayer p) {
        // Item stacks are copied so later inventory changes do not alter frames already recorded.
        return new Snapshot(
                p.getX(), p.getY(), p.getZ(),
                p.getYRot(), p.getXRot(), p.getYHeadRot(),
                p.getPose(),
                p.getMainHandItem().copy(),
                p.getOffhandItem().copy(),
                p.getItemBySlot(EquipmentSlot.HEAD).copy(),
                p.getItemBySlot(EquipmentSlot.CHEST).copy(),
                p.getItemBySlot(EquipmentSlot.LEGS).copy(),
                p.getItemBySlot(EquipmentSlot.FEET).copy(),
                p.swinging,
                p.hurtTime > 0,
                p.isSprinting()
        );
    }
}
