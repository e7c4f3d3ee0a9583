/*
 * Maps a player UUID to a skin texture or full skin for rendering. It tries the current
 * connection's player list first, then the client's skin render cache, and finally the default
 * skin derived from the UUID. textureFor memoizes results in a static map shared by all calls,
 * while playerSkinFor and isSlim resolve afresh each time; clear() empties the map.
 */
package com.garletro.ghostreplay.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.PlayerSkinRenderCache;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraft.world.item.component.ResolvableProfile;

/** UUID -> skin texture, lenient on missing PlayerInfo (falls back to the default skin). */
public final class GhostSkinCache {
    /**
     * Holds only textures that differ from the UUID's default skin, so a default result is never
     * stored and a later call can still pick up a skin that loads afterwards.
     */
    private static final Map<UUID, Identifier> CACHE = new HashMap<>();

    private GhostSkinCache() {}

    public static Identifier textureFor(UUID uuid) {
        if (uuid == null) return DefaultPlayerSkin.getDefaultSkin().body().texturePath();
        Identifier cached = CACHE.get(uuid);
        if (cached != null) return cached;
        // The UUID-derived default serves as both the final fallback and the reference for
        // deciding whether a resolved texture is worth caching.
        Identifier vanilla = DefaultPlayerSkin.get(uuid).body().texturePath();

        // Cache a non-default skin from PlayerInfo, else resolve through the render cache.
        Identifier real = texturePathFromPlayerInfo(uuid);
        if (real != null && !real.equals(vanilla)) {
            CACHE.put(uuid, real);
            return real;
        }
        PlayerSkin resolved = resolveViaSkinRenderCache(uuid);
        if (resolved != null && resolved.body() != null) {
            Identifier id = resolved.body().texturePath();
            // The render-cache texture is returned even when it equals the default, but it is
            // cached only when it differs.
            if (!id.equals(vanilla)) CACHE.put(uuid, id);
            return id;
        }
        return vanilla;
    }

    /**
     * Goes through playerSkinFor, so it bypasses the texture map and resolves again on every call.
     */
    public static boolean isSlim(UUID uuid) {
        return playerSkinFor(uuid).model() == PlayerModelType.SLIM;
    }

    /** Full PlayerSkin: from PlayerInfo if present, else the render cache, else the default skin. */
    public static PlayerSkin playerSkinFor(UUID uuid) {
        if (uuid == null) return DefaultPlayerSkin.getDefaultSkin();

        // The connection can be null, in which case the PlayerInfo step is skipped and the render
        // cache is tried.
        ClientPacketListener conn = Minecraft.getInstance().getConnection();
        if (conn != null) {
            PlayerInfo info = conn.getPlayerInfo(uuid);
            if (info != null) {
                PlayerSkin s = info.getSkin();
                if (s != null) return s;
            }
        }

        PlayerSkin cached = resolveViaSkinRenderCache(uuid);
        if (cached != null) return cached;

        return DefaultPlayerSkin.get(uuid);
    }

    public static void clear() {
        CACHE.clear();
    }

    private static Identifier texturePathFromPlayerInfo(UUID uuid) {
        ClientPacketListener conn = Minecraft.getInstance().getConnection();
        if (conn == null) return null;
        PlayerInfo info = conn.getPlayerInfo(uuid);
        if (info == null) return null;
        PlayerSkin skin = info.getSkin();
        return (skin != null && skin.body() != null) ? skin.body().texturePath() : null;
    }

    // Looks up an unresolved ResolvableProfile in the render cache; any failure yields null.
    private static PlayerSkin resolveViaSkinRenderCache(UUID uuid) {
        try {
            PlayerSkinRenderCache cache = Minecraft.getInstance().playerSkinRenderCache();
            if (cache == null) return null;
            ResolvableProfile profile = ResolvableProfile.createUnresolved(uuid);
            PlayerSkinRenderCache.RenderInfo info = cache.getOrDefault(profile);
            return info != null ? info.playerSkin() : null;
        } catch (Throwable ignored) {
            return null;
        }
    }
}
