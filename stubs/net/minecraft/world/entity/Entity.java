// Stand-in for Minecraft's Entity: position, rotations, pose, synched data,
// name, glowing, removal, save and load.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps each value in a plain field and saves only a few of them, unlike Minecraft, which keeps
 * pose, custom name, silent, no-gravity and the sprinting and glowing flags in synched entity
 * data.
 */
public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    protected final SynchedEntityData entityData;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Pose pose = Pose.STANDING;
    private Component customName;
    private boolean customNameVisible, glowing, invulnerable, noGravity, silent, sprinting, removed;
    public boolean noPhysics;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void addAdditionalSaveData(ValueOutput output);
    protected abstract void readAdditionalSaveData(ValueInput input);

    /**
     * Does nothing here, unlike Minecraft's Entity.tick, which runs the entity's base tick.
     */
    public void tick() {}

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    protected void setLevel(Level level) { this.level = level; }
    public UUID getUUID() { return uuid; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public Pose getPose() { return pose; }
    public void setPose(Pose pose) { this.pose = pose; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { this.customName = name; }
    public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }
    public boolean hasGlowingTag() { return glowing; }
    public void setGlowingTag(boolean glowing) { this.glowing = glowing; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; }
    public boolean isAlive() { return !removed; }
    public boolean isPickable() { return false; }
    public boolean isPushable() { return false; }
    /** A non-player's scoreboard name is its UUID. */
    public String getScoreboardName() { return uuid.toString(); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public double distanceToSqr(Entity other) {
        return position().distanceToSqr(other.position());
    }

    /**
     * Writes only UUID, position and rotation, then subclass data; Minecraft also saves motion,
     * custom name, glowing, silent, no-gravity, invulnerable and more.
     */
    public void saveWithoutId(ValueOutput output) {
        output.store("UUID", UUIDUtil.CODEC, uuid);
        output.store("Pos", Vec3.CODEC, position());
        output.store("Rotation", Codec.FLOAT.listOf(), List.of(yRot, xRot));
        addAdditionalSaveData(output);
    }

    /**
     * Restores only UUID, position and rotation; the name and flags set above are not loaded here,
     * unlike Minecraft.
     */
    public void load(ValueInput input) {
        input.read("UUID", UUIDUtil.CODEC).ifPresent(id -> uuid = id);
        input.read("Pos", Vec3.CODEC).ifPresent(p -> setPos(p.x, p.y, p.z));
        input.read("Rotation", Codec.FLOAT.listOf()).ifPresent(r -> { yRot = r.get(0); xRot = r.get(1); });
        readAdditionalSaveData(input);
    }
}
