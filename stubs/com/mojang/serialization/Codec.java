// Stand-in for DataFixerUpper's Codec: encodes to and decodes from a gson tree.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

public interface Codec<A> {
    Codec<String> STRING = of(JsonPrimitive::new, JsonElement::getAsString);
    Codec<Double> DOUBLE = of(JsonPrimitive::new, JsonElement::getAsDouble);
    Codec<Float> FLOAT = of(JsonPrimitive::new, JsonElement::getAsFloat);
    Codec<Boolean> BOOL = of(JsonPrimitive::new, JsonElement::getAsBoolean);

    /**
     * Works directly on gson trees, unlike DataFixerUpper, whose codecs go through a DynamicOps
     * and return a DataResult.
     */
    JsonElement encode(A value);

    /** Throws IllegalStateException when the tree does not hold an A. */
    A decode(JsonElement json);

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            public JsonElement encode(A value) { return encoder.apply(value); }

            // Any failure is thrown as an IllegalStateException in this stub, where DataFixerUpper
            // reports it as an error DataResult instead of throwing.
            public A decode(JsonElement json) {
                try {
                    return decoder.apply(json);
                } catch (RuntimeException e) {
                    throw new IllegalStateException("Cannot decode " + json + ": " + e.getMessage(), e);
                }
            }
        };
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(b -> encode(from.apply(b)), json -> to.apply(decode(json)));
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            JsonArray array = new JsonArray();
            list.forEach(v -> array.add(encode(v)));
            return array;
        }, json -> {
            List<A> out = new ArrayList<>();
            json.getAsJsonArray().forEach(e -> out.add(decode(e)));
            return List.copyOf(out);
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((obj, v) -> obj.add(name, encode(v)), obj -> {
            // A missing key throws here; DataFixerUpper's field codec returns it as an error
            // result.
            if (!obj.has(name)) throw new IllegalStateException("No key " + name + " in " + obj);
            return decode(obj.get(name));
        });
    }

    /** Left out when absent on decode, and not written when the value equals the default. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.of((obj, v) -> {
            if (!Objects.equals(v, defaultValue)) obj.add(name, encode(v));
        }, obj -> obj.has(name) ? decode(obj.get(name)) : defaultValue);
    }
}
