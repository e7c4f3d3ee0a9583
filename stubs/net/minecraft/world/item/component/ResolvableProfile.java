// Stand-in for Minecraft's ResolvableProfile: a game profile by UUID.
package net.minecraft.world.item.component;

import java.util.UUID;

public record ResolvableProfile(UUID id) {
    public static ResolvableProfile createUnresolved(UUID id) {
        return new ResolvableProfile(id);
    }
}
