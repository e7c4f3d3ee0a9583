/*
 * Server-side entity that replays a GhostRecording. Each tick a ReplayCursor picks the frame, and
 * that frame's position, rotation, pose, equipment, sprint, swing and hurt state are applied to
 * the entity. Owner UUID, fade alpha and death tilt reach clients as synched data. Playback pauses
 * when no player is near, and chat notices go to players within spawnRadius. The entity discards
 * itself once the cursor finishes. Save data keeps the recording and playback position, and a new
 * cursor resumes from them on the next playing tick.
 */
package com.garletro.ghostreplay.entity;

import com.garletro.ghostreplay.config.Config;
import com.garletro.ghostreplay.record.GhostRecording;
import com.garletro.ghostreplay.record.Snapshot;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class GhostPlayerEntity extends LivingEntity {
    /**
     * The owner is stored as a UUID string; the empty string means no owner.
     */
    private static final EntityDataAccessor<String> DATA_OWNER =
            SynchedEntityData.defineId(GhostPlayerEntity.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<Float> DATA_FADE =
            SynchedEntityData.defineId(GhostPlayerEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_TILT =
            SynchedEntityData.defineId(GhostPlayerEntity.class, EntityDataSerializers.FLOAT);

    /**
     * Set by setRecording or loaded from save data; without a non-empty recording, tick does
     * nothing beyond the base entity.
     */
    private GhostRecording recording;
    /**
     * Built lazily on the first in-range tick and reset to null on load, so its playback settings
     * come from the config at that moment.
     */
    private ReplayCursor cursor;
    /**
     * The saved position is held here until the cursor exists; restore() then clamps it.
     */
    private int restoreFrame = 0;
    private int restoreLoops = 0;
    /**
     * Last applied swing and hurt flags, so each effect fires only on a false-to-true change.
     */
    private boolean prevSwinging = false;
    private boolean prevHurt = false;
    /**
     * Players already sent the eerie message; this set is not written to save data, so after a
     * reload they can get it again.
     */
    private final Set<UUID> eerieNotified = new HashSet<>();
    private boolean disappearAnnounced = false;

    public GhostPlayerEntity(EntityType<? extends GhostPlayerEntity> type, Level level) {
        super(type, level);
        // No collision, damage, gravity or sounds, since the position is set directly from the
        // recording.
        this.noPhysics = true;
        this.setInvulnerable(true);
        this.setNoGravity(true);
        this.setSilent(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // One health point and zero speed; the ghost neither takes damage nor moves by itself.
        return LivingEntity.createLivingAttributes()
                .add(Attributes.MAX_HEALTH, 1.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_OWNER, "");
        builder.define(DATA_FADE, 1f);
        builder.define(DATA_TILT, 0f);
    }

    public float fadeAlpha() {
        return entityData.get(DATA_FADE);
    }

    public float deathTilt() {
        return entityData.get(DATA_TILT);
    }

    public void setOwnerUuid(UUID id) {
        entityData.set(DATA_OWNER, id == null ? "" : id.toString());
    }

    public UUID getOwnerUuid() {
        String s = entityData.get(DATA_OWNER);
        if (s == null || s.isEmpty()) return null;
        try {
            return UUID.fromString(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public void setRecording(GhostRecording r) {
        this.recording = r;
    }

    @Override
    public void tick() {
        super.tick();
        // Playback runs only on the server; clients follow through position updates and synched
        // data.
        if (level().isClientSide()) return;
        if (recording == null || recording.size() == 0) return;

        ServerLevel serverLevel = (ServerLevel) level();
        Config cfg = Config.get();
        // Runs before the range check, so players can get the eerie message even while playback is
        // paused.
        maybeAnnounceEerie(serverLevel, cfg);

        // Pause playback while no player is within 1.5 × spawnRadius; the cursor doesn't advance out of range.
        double maxSq = Math.pow(cfg.spawnRadius * 1.5, 2);
        // With spawnRadius 32 the limit is 48 blocks (2304 squared). With no players at all the
        // distance is Double.MAX_VALUE, so the ghost stays paused.
        if (nearestWatcherDistSq(serverLevel) > maxSq) return;

        if (cursor == null) {
            // Loop count is floored at 1 here and again inside the cursor.
            cursor = new ReplayCursor(
                    recording.size(),
                    cfg.slowMoFactorClamped(),
                    cfg.showDeathMoment,
                    cfg.deathFreezeTicks(),
                    Math.max(1, cfg.loopCount)
            );
            cursor.restore(restoreFrame, restoreLoops);
        }

        int prevFrame = cursor.frame();
        cursor.tick();

        if (cursor.finished()) {
            announceDisappear(serverLevel, cfg);
            // After the last loop the ghost is removed; announceDisappear sends its notice at most
            // once.
            discard();
            return;
        }

        Snapshot s = recording.get(cursor.frame());
        setPos(s.x(), s.y(), s.z());
        setYRot(s.yaw());
        setXRot(s.pitch());
        setYHeadRot(s.headYaw());
        setPose(s.pose());

        // Copies keep the recording's stacks from being shared with the entity's equipment.
        setItemSlot(EquipmentSlot.MAINHAND, s.mainHand().copy());
        setItemSlot(EquipmentSlot.OFFHAND, s.offHand().copy());
        setItemSlot(EquipmentSlot.HEAD, s.helmet().copy());
        setItemSlot(EquipmentSlot.CHEST, s.chestplate().copy());
        setItemSlot(EquipmentSlot.LEGS, s.leggings().copy());
        setItemSlot(EquipmentSlot.FEET, s.boots().copy());

        // Sprint flag mirrors the recorded frame.
        setSprinting(s.sprinting());

        // Swing and hurt fire only when the frame actually moved, so repeated frames from slow
        // playback, or the death freeze that holds the last frame, don't retrigger them. At speed
        // 0.5 a swing recorded on frame 6 fires once, on the tick frame 6 first appears.
        boolean advanced = cursor.frame() != prevFrame;
        if (advanced) {
            if (s.swinging() && !prevSwinging) this.swing(InteractionHand.MAIN_HAND);
            // Plays only the hurt effect; the ghost's health is never changed.
            if (s.hurt() && !prevHurt) serverLevel.broadcastDamageEvent(this, serverLevel.damageSources().generic());
            prevSwinging = s.swinging();
            prevHurt = s.hurt();
        }

        // Sent every tick so clients can render the fade and fall of the death moment.
        entityData.set(DATA_FADE, cursor.fadeAlpha());
        entityData.set(DATA_TILT, cursor.deathTilt());
    }

    private double nearestWatcherDistSq(ServerLevel level) {
        double best = Double.MAX_VALUE;
        for (ServerPlayer p : level.players()) {
            best = Math.min(best, p.distanceToSqr(this));
        }
        return best;
    }

    /**
     * With radius 32 the test is 1024 squared; each player gets at most one action-bar message per
     * entity instance.
     */
    private void maybeAnnounceEerie(ServerLevel level, Config cfg) {
        if (!cfg.enableMessages) return;
        double rSq = (double) cfg.spawnRadius * cfg.spawnRadius;
        for (ServerPlayer p : level.players()) {
            if (eerieNotified.contains(p.getUUID())) continue;
            if (p.distanceToSqr(this) > rSq) continue;
            eerieNotified.add(p.getUUID());
            p.sendSystemMessage(GhostMessages.eerie(level.getRandom()), true);
        }
    }

    // Tells nearby players once that the ghost has disappeared.
    private void announceDisappear(ServerLevel level, Config cfg) {
        if (disappearAnnounced) return;
        // The flag is set before the enableMessages check, so with messages off the ghost still
        // counts as announced and a later vanish() sends nothing.
        disappearAnnounced = true;
        if (!cfg.enableMessages) return;
        double rSq = (double) cfg.spawnRadius * cfg.spawnRadius;
        for (ServerPlayer p : level.players()) {
            if (p.distanceToSqr(this) <= rSq) {
                p.sendSystemMessage(GhostMessages.disappeared(), true);
            }
        }
    }

    // Despawns the ghost; routes through announceDisappear so it doesn't double-fire.
    public void vanish() {
        // On a client level only the discard runs.
        if (level() instanceof ServerLevel sl) announceDisappear(sl, Config.get());
        discard();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Rejects all damage, on top of setInvulnerable.
        return false;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        UUID ownerUuid = getOwnerUuid();
        if (ownerUuid != null) {
            output.store("Owner", UUIDUtil.CODEC, ownerUuid);
        }
        // Before the first playing tick there is no cursor, so the values read on load are written
        // back unchanged.
        output.putInt("Frame", cursor != null ? cursor.frame() : restoreFrame);
        output.putInt("Loops", cursor != null ? cursor.loopsElapsed() : restoreLoops);
        if (recording != null) {
            output.store("Recording", GhostRecording.CODEC, recording);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        input.read("Owner", UUIDUtil.CODEC).ifPresent(this::setOwnerUuid);
        restoreFrame = input.getIntOr("Frame", 0);
        restoreLoops = input.getIntOr("Loops", 0);
        // Dropped so the next tick rebuilds the cursor from the freshly read values.
        cursor = null;
        input.read("Recording", GhostRecording.CODEC).ifPresent(r -> {
            this.recording = r;
            // Frame is read before Recording so it can be checked here; a frame past the end
            // restarts at 0 rather than being clamped to the last frame.
            if (restoreFrame >= r.size()) restoreFrame = 0;
        });
    }
}
