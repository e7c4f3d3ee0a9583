/*
 * Holds the mod's user settings, loaded once from ghostreplay.json in the Fabric config directory
 * and shared through get(). Gson fills the public fields. The helper methods turn them into the
 * units and ranges callers use: ticks at 20 per second, RGB ints and floats, a chat colour, and
 * clamped light and speed values. Bad input falls back to defaults.
 */
package com.garletro.ghostreplay.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;

/** Config at {@code config/ghostreplay.json}; written with defaults if missing. */
public final class Config {
    // Recording, spawning and visuals
    public int recordSeconds = 10;
    public int loopCount = 3;
    public int spawnRadius = 32;
    public String tintColor = "#4488FF";
    public double alpha = 0.6;
    public boolean emissiveBody = true;
    public boolean outline = true;
    public String outlineColor = "AQUA";
    public boolean dynamicLight = true;
    public int dynamicLightLevel = 12;

    // Replay feel / chat
    public boolean showDeathMoment = true;
    public double deathFreezeSeconds = 2.0;
    public double slowMoFactor = 1.0;
    public boolean enableMessages = true;

    private static final int DEFAULT_TINT_RGB = 0x4488FF;

    /**
     * The holder is initialised on the first get() call, so the file is read lazily and only once
     * per run.
     */
    private static final class Holder {
        static final Config INSTANCE = load();
    }

    public static Config get() {
        return Holder.INSTANCE;
    }

    public int recordTicks() {
        // At 20 ticks per second, 10 seconds becomes 200 ticks.
        return recordSeconds * 20;
    }

    public int tintRgb() {
        // The leading '#' is optional; "#4488FF" parses to 0x4488FF, while anything unparsable
        // gives the default tint.
        String hex = tintColor.startsWith("#") ? tintColor.substring(1) : tintColor;
        try {
            return Integer.parseInt(hex, 16);
        } catch (NumberFormatException e) {
            return DEFAULT_TINT_RGB;
        }
    }

    public float[] tintRgbFloats() {
        int rgb = tintRgb();
        // Splits the int into 0..1 channels: 0x4488FF gives 68/255≈0.267, 136/255≈0.533 and 1.0.
        return new float[] {((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f};
    }

    public ChatFormatting outlineChatFormatting() {
        ChatFormatting f = ChatFormatting.getByName(outlineColor);
        // Unknown names, and format codes such as BOLD that are not colours, fall back to AQUA.
        return (f == null || !f.isColor()) ? ChatFormatting.AQUA : f;
    }

    public int dynamicLightLevelClamped() {
        // Clamped to the 0..15 light range, so 20 becomes 15 and -3 becomes 0.
        return Math.max(0, Math.min(15, dynamicLightLevel));
    }

    public int deathFreezeTicks() {
        // 2.0 seconds rounds to 40 ticks; a negative value gives 0.
        return (int) Math.max(0, Math.round(deathFreezeSeconds * 20.0));
    }

    public double slowMoFactorClamped() {
        // Zero or negative means normal speed, and values above 4 are capped, so 0.5 stays 0.5 and
        // 10 becomes 4.
        if (slowMoFactor <= 0) return 1.0;
        return Math.min(slowMoFactor, 4.0);
    }

    private static Config load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("ghostreplay.json");
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        try {
            // A missing file is created with the defaults pretty-printed, leaving a file to edit.
            if (!Files.exists(file)) {
                Config def = new Config();
                Files.writeString(file, gson.toJson(def));
                return def;
            }
            Config loaded = gson.fromJson(Files.readString(file), Config.class);
            // fromJson returns null for an empty file, which also falls back to defaults.
            return loaded != null ? loaded : new Config();
        } catch (IOException | JsonSyntaxException e) {
            // Read, write or parse failures fall back to defaults without touching the file.
            return new Config();
        }
    }
}
