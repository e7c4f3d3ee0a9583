// Stand-in for Minecraft's Language: the strings of the loaded lang files.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> STRINGS = new HashMap<>();

    public static void put(String key, String value) {
        STRINGS.put(key, value);
    }

    /** The key itself when no lang file holds it. */
    public static String getOrDefault(String key) {
        return STRINGS.getOrDefault(key, key);
    }
}
