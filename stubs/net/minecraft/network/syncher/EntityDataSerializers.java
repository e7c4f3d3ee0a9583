// Stand-in for Minecraft's EntityDataSerializers: no network here, so a
// serializer is just the value's class.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final Class<String> STRING = String.class;
    public static final Class<Float> FLOAT = Float.class;
}
