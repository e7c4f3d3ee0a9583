// Stand-in for Minecraft's EntityDataAccessor: a synched value's id and type.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, Class<T> type) {}
