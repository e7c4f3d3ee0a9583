// Stand-in for the Minecraft client: level, connection and skin render cache;
// a tick, a disconnect, and one rendered frame of the level's entities into a collector.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.PlayerSkinRenderCache;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    private ClientPacketListener connection;
    private final PlayerSkinRenderCache skinRenderCache = new PlayerSkinRenderCache();

    public static Minecraft getInstance() { return INSTANCE; }
    public ClientPacketListener getConnection() { return connection; }
    public PlayerSkinRenderCache playerSkinRenderCache() { return skinRenderCache; }

    /** Joins as a client of that server level; the client level lists its entities. */
    public void connect(ServerLevel source) {
        level = new ClientLevel(source);
        connection = new ClientPacketListener();
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.fire(l -> l.onEndTick(this));
    }

    public void disconnect() {
        ClientPacketListener old = connection;
        ClientPlayConnectionEvents.DISCONNECT.fire(l -> l.onPlayDisconnect(old, this));
        level = null;
        connection = null;
    }

    /** Each entity with a registered renderer is built a renderer, extracted and submitted. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderFrame(SubmitNodeCollector collector, float partialTick) {
        for (Entity entity : level.entitiesForRendering()) {
            EntityRendererProvider provider = EntityRendererRegistry.get(entity.getType());
            if (provider == null) continue;
            EntityRenderer renderer = provider.create(new EntityRendererProvider.Context());
            EntityRenderState state = renderer.createRenderState();
            renderer.extractRenderState(entity, state, partialTick);
            renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
        }
    }
}
