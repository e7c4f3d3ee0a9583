// Stand-in for Minecraft's ClientLevel: lists the server level's entities in
// place of synced ones, and owns a light engine.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.lighting.LevelLightEngine;

public class ClientLevel extends Level {
    private final ServerLevel source;
    private final LevelLightEngine lightEngine = new LevelLightEngine();

    public ClientLevel(ServerLevel source) {
        super(source.dimension(), true);
        this.source = source;
    }

    public Iterable<Entity> entitiesForRendering() {
        return source.getAllEntities();
    }

    public LevelLightEngine getLightEngine() {
        return lightEngine;
    }
}
