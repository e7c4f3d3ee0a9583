package com.garletro.ghostreplay.client;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.resources.Identifier;

/**
 * Renderer-specific state for the ghost. Extends {@link AvatarRenderState} for the
 * player-model fields and adds an explicit skin texture identifier, the
 * slim flag, the fade alpha and the death tilt.
 */
public class GhostPlayerRenderState extends AvatarRenderState {
    /** The texture id the ghost is rendered with. */
    public Identifier skinTexture;

    /** Current slim/wide skin state; selects which model is used in the
     *  custom submit. */
    public boolean slim;

    /** Fade multiplier taken from the entity; multiplied with the configured
     *  alpha and passed to the tint wrapper during submit so the ghost fades.
     *  Set in {@link GhostPlayerEntityRenderer#extractRenderState}. */
    public float fadeAlpha = 1.0f;

    /** Death tilt: 0.0 = upright; multiplied by 90° and applied around the
     *  Z axis. Set in extractRenderState. */
    public float deathTilt = 0f;
}
