/*
 * Client entry point: registers the ghost renderer, starts the per-tick light source rebuild, and
 * clears the skin cache on disconnect so skins do not carry over between servers.
 */
package com.garletro.ghostreplay.client;

import com.garletro.ghostreplay.GhostReplayMod;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public class GhostReplayClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(GhostReplayMod.GHOST_PLAYER, GhostPlayerEntityRenderer::new);
        GhostLightStore.register();

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> GhostSkinCache.clear());
    }
}
