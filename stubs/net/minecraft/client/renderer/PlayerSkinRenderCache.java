// Stand-in for Minecraft's PlayerSkinRenderCache: skins of resolved profiles,
// else the default skin for the profile's UUID.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraft.world.item.component.ResolvableProfile;

public class PlayerSkinRenderCache {
    private final Map<UUID, PlayerSkin> resolved = new HashMap<>();

    public record RenderInfo(PlayerSkin playerSkin) {}

    /** Stands in for a finished profile lookup. */
    public void resolved(UUID id, PlayerSkin skin) {
        resolved.put(id, skin);
    }

    public RenderInfo getOrDefault(ResolvableProfile profile) {
        return new RenderInfo(resolved.getOrDefault(profile.id(), DefaultPlayerSkin.get(profile.id())));
    }
}
