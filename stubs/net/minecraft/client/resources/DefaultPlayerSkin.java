// Stand-in for Minecraft's DefaultPlayerSkin: a wide or slim default per UUID.
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

public final class DefaultPlayerSkin {
    private static final PlayerSkin WIDE = skin("wide/steve", PlayerModelType.WIDE);
    private static final PlayerSkin SLIM = skin("slim/alex", PlayerModelType.SLIM);

    public static PlayerSkin getDefaultSkin() {
        return WIDE;
    }

    public static PlayerSkin get(UUID id) {
        // Only two defaults are chosen from, by the hash's low bit, while the game has more
        // default skins.
        return (id.hashCode() & 1) == 0 ? WIDE : SLIM;
    }

    private static PlayerSkin skin(String name, PlayerModelType model) {
        return new PlayerSkin(new ClientAsset.Texture(Identifier.withDefaultNamespace("textures/entity/player/" + name + ".png")), null, model);
    }
}
