package com.garletro.ghostreplay.record;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Objects;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;

/**
 * A single captured frame of a recorded take: a subject's pose, orientation, worn equipment and
 * simple animation state.
 * <p>
 * Items are empty stacks when nothing is held or worn.
 *
 * @param x the x position
 * @param y the y position
 * @param z the z position
 * @param yaw body yaw in degrees
 * @param pitch pitch in degrees
 * @param headYaw head yaw in degrees
 * @param pose the entity pose at this frame
 * @param mainHand the item in the main hand
 * @param offHand the item in the off hand
 * @param helmet the helmet worn
 * @param chestplate the chestplate worn
 * @param leggings the leggings worn
 * @param boots the boots worn
 * @param swinging whether the subject was mid-swing this frame
 * @param hurt whether the subject was flashing as hurt this frame
 * @param sprinting whether the subject was sprinting this frame
 */
public record Snapshot(
        double x, double y, double z,
        float yaw, float pitch, float headYaw,
        Pose pose,
        ItemStack mainHand, ItemStack offHand,
        ItemStack helmet, ItemStack chestplate, ItemStack leggings, ItemStack boots,
        boolean swinging, boolean hurt, boolean sprinting
) {
    /**
     * Compact constructor that normalizes {@code pose} and every item reference to a non-null
     * value, substituting {@link Pose#STANDING} and {@link ItemStack#EMPTY} for {@code null}.
     */
    public Snapshot {
        // The codec decodes through this constructor (Snapshot::new), so both built and decoded
        // frames pass through these fallbacks. A null pose becomes STANDING, the same default the
        // codec uses when "pose" is absent, so a frame with no pose is treated identically either
        // way.
        pose = Objects.requireNonNullElse(pose, Pose.STANDING);
        // Every item slot falls back to ItemStack.EMPTY instead of null, so all getters return a
        // value the codec's optional-empty item form can encode. Callers may test isEmpty() rather
        // than checking for null.
        mainHand = Objects.requireNonNullElse(mainHand, ItemStack.EMPTY);
        offHand = Objects.requireNonNullElse(offHand, ItemStack.EMPTY);
        helmet = Objects.requireNonNullElse(helmet, ItemStack.EMPTY);
        chestplate = Objects.requireNonNullElse(chestplate, ItemStack.EMPTY);
        leggings = Objects.requireNonNullElse(leggings, ItemStack.EMPTY);
        // Stacks are stored as passed in and are not copied here; a stack changed after capture
        // changes this frame as well.
        boots = Objects.requireNonNullElse(boots, ItemStack.EMPTY);
    }

    /** Codec that encodes a {@link Pose} by its name. */
    private static final Codec<Pose> POSE_CODEC =
            StringRepresentable.fromEnum(Pose::values);

    /**
     * Codec for the full snapshot. Item stacks use the optional-empty form so blank slots
     * round-trip to {@link ItemStack#EMPTY}; position and rotation are required, while pose, items
     * and flags are optional on decode and default to the same fallbacks as the constructor.
     */
    public static final Codec<Snapshot> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.DOUBLE.fieldOf("x").forGetter(Snapshot::x),
            Codec.DOUBLE.fieldOf("y").forGetter(Snapshot::y),
            Codec.DOUBLE.fieldOf("z").forGetter(Snapshot::z),
            Codec.FLOAT.fieldOf("yaw").forGetter(Snapshot::yaw),
            Codec.FLOAT.fieldOf("pitch").forGetter(Snapshot::pitch),
            Codec.FLOAT.fieldOf("hyaw").forGetter(Snapshot::headYaw),
            POSE_CODEC.optionalFieldOf("pose", Pose.STANDING).forGetter(Snapshot::pose),
            ItemStack.OPTIONAL_CODEC.optionalFieldOf("mh", ItemStack.EMPTY).forGetter(Snapshot::mainHand),
            ItemStack.OPTIONAL_CODEC.optionalFieldOf("oh", ItemStack.EMPTY).forGetter(Snapshot::offHand),
            ItemStack.OPTIONAL_CODEC.optionalFieldOf("hd", ItemStack.EMPTY).forGetter(Snapshot::helmet),
            ItemStack.OPTIONAL_CODEC.optionalFieldOf("ch", ItemStack.EMPTY).forGetter(Snapshot::chestplate),
            ItemStack.OPTIONAL_CODEC.optionalFieldOf("lg", ItemStack.EMPTY).forGetter(Snapshot::leggings),
            ItemStack.OPTIONAL_CODEC.optionalFieldOf("bt", ItemStack.EMPTY).forGetter(Snapshot::boots),
            Codec.BOOL.optionalFieldOf("sw", false).forGetter(Snapshot::swinging),
            Codec.BOOL.optionalFieldOf("hu", false).forGetter(Snapshot::hurt),
            Codec.BOOL.optionalFieldOf("sp", false).forGetter(Snapshot::sprinting)
    ).apply(i, Snapshot::new));
}
