// Stand-in for Minecraft's ItemStack: an item id and a count.
package net.minecraft.world.item;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("minecraft:air", 0);
    /** An empty stack is written as {}. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = Codec.of(stack -> {
        JsonObject obj = new JsonObject();
        if (!stack.isEmpty()) {
            obj.addProperty("id", stack.id);
            obj.addProperty("count", stack.count);
        }
        return obj;
    }, json -> {
        JsonObject obj = json.getAsJsonObject();
        // Count is required here; Minecraft defaults it to 1.
        return obj.has("id") ? new ItemStack(obj.get("id").getAsString(), obj.get("count").getAsInt()) : EMPTY;
    });

    private final String id;
    private final int count;

    public ItemStack(String id, int count) {
        this.id = id;
        this.count = count;
    }

    public String id() { return id; }

    public boolean isEmpty() {
        // Unlike Minecraft, an air id with a positive count is not empty here.
        return this == EMPTY || count <= 0;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(id, count);
    }

    @Override
    public String toString() {
        return count + " " + id;
    }
}
