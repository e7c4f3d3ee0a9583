// Stand-in for Minecraft's Pose, written by its lower-case name.
package net.minecraft.world.entity;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum Pose implements StringRepresentable {
    STANDING, FALL_FLYING, SLEEPING, SWIMMING, SPIN_ATTACK, CROUCHING, LONG_JUMPING, DYING;

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
