// Stand-in for Minecraft's ValueOutput: writes an entity's values into JSON.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

public class ValueOutput {
    private final JsonObject tag;

    public ValueOutput(JsonObject tag) {
        this.tag = tag;
    }

    public <T> void store(String key, Codec<T> codec, T value) {
        tag.add(key, codec.encode(value));
    }

    public void putInt(String key, int value) {
        tag.addProperty(key, value);
    }
}
