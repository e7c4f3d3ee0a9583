// Stand-in for Minecraft's Vec3: a position, written as [x, y, z].
package net.minecraft.world.phys;

import com.mojang.serialization.Codec;

import java.util.List;

public class Vec3 {
    /**
     * Extra elements are ignored here; Minecraft's codec requires exactly three.
     */
    public static final Codec<Vec3> CODEC = Codec.DOUBLE.listOf()
            .xmap(l -> new Vec3(l.get(0), l.get(1), l.get(2)), v -> List.of(v.x, v.y, v.z));

    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double distanceToSqr(Vec3 o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
