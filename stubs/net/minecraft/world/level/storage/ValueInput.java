// Stand-in for Minecraft's ValueInput: reads an entity's values from JSON.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.Optional;

public class ValueInput {
    private final JsonObject tag;

    public ValueInput(JsonObject tag) {
        this.tag = tag;
    }

    /** Empty when the key is missing or its value does not decode. */
    public <T> Optional<T> read(String key, Codec<T> codec) {
        if (!tag.has(key)) return Optional.empty();
        try {
            return Optional.of(codec.decode(tag.get(key)));
        } catch (IllegalStateException e) {
            return Optional.empty();
        }
    }

    public int getIntOr(String key, int fallback) {
        return tag.has(key) ? tag.get(key).getAsInt() : fallback;
    }
}
