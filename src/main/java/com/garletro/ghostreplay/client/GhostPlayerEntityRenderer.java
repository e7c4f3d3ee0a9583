package com.garletro.ghostreplay.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.garletro.ghostreplay.GhostReplayMod;
import com.garletro.ghostreplay.config.Config;
import com.garletro.ghostreplay.entity.GhostPlayerEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.CapeLayer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.PlayerItemInHandLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerSkin;

/**
 * Ghost renderer built on LivingEntityRenderer with player-style layers
 * (armor, held items, cape) added in the constructor.
 *
 * Models are picked per-ghost: one {@link PlayerModel} instance per wide/slim variant.
 * The active {@code model} field is swapped before super.submit() runs, then used by
 * everything inside super.submit (main body, ItemInHand, Cape, ArmorLayer).
 *
 * Fade-out: {@link #extractRenderState} copies the entity's fade alpha into the
 * render state; {@link #submit} multiplies it with the configured alpha and passes
 * the resulting colour to {@link TintingSubmitNodeCollector}.
 */
public class GhostPlayerEntityRenderer extends LivingEntityRenderer<GhostPlayerEntity, GhostPlayerRenderState, PlayerModel> {

    /**
     * Same instance the superclass was built with; the default when a skin is not slim.
     */
    private final PlayerModel wideModel;
    private final PlayerModel slimModel;

    // Diagnostics logged only for the first frames.
    private static boolean entryLogged = false;
    /**
     * Static, so these log once across all renderer instances, not once per renderer.
     */
    private static boolean diagLogged = false;
    private static int wrapperDiagFrames = 0;

    public GhostPlayerEntityRenderer(EntityRendererProvider.Context ctx) {
        // Builds with the wide model and a shadow radius of 0.5; submit swaps the model per ghost.
        super(ctx, new PlayerModel(ctx.bakeLayer(ModelLayers.PLAYER), false), 0.5f);
        this.wideModel = this.model;
        this.slimModel = new PlayerModel(ctx.bakeLayer(ModelLayers.PLAYER_SLIM), true);

        // Bake armor models for both the wide and slim variants.
        installLayersUnchecked(ctx);
    }

    /**
     * Adds the armor, held-item and cape layers. The vanilla layers are typed
     * for AvatarRenderState, so raw types are used to opt out of generic checking.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void installLayersUnchecked(EntityRendererProvider.Context ctx) {
        // Wide and slim armor are baked separately so armor fits the arm width of each model.
        ArmorModelSet<HumanoidModel> wideArmorSet =
                ArmorModelSet.bake(ModelLayers.PLAYER_ARMOR, ctx.getModelSet(), HumanoidModel::new);
        ArmorModelSet<HumanoidModel> slimArmorSet =
                ArmorModelSet.bake(ModelLayers.PLAYER_SLIM_ARMOR, ctx.getModelSet(), HumanoidModel::new);
        HumanoidArmorLayer wideArmor = new HumanoidArmorLayer(this, wideArmorSet, ctx.getEquipmentRenderer());
        HumanoidArmorLayer slimArmor = new HumanoidArmorLayer(this, slimArmorSet, ctx.getEquipmentRenderer());
        // Wrap the armor layer so it submits with the correct variant per-ghost.
        this.addLayer(new SlimAwareArmorLayer(this, wideArmor, slimArmor));

        this.addLayer(new PlayerItemInHandLayer(this));
        // Raw types let CapeLayer accept this renderer despite its different state type.
        RenderLayerParent rawParent = this;
        RenderLayer rawCape = new CapeLayer(rawParent, ctx.getModelSet(), ctx.getEquipmentAssets());
        this.addLayer(rawCape);
    }

    @Override
    public GhostPlayerRenderState createRenderState() {
        return new GhostPlayerRenderState();
    }

    @Override
    public void extractRenderState(GhostPlayerEntity entity, GhostPlayerRenderState state, float tickDelta) {
        super.extractRenderState(entity, state, tickDelta);
        PlayerSkin skin = GhostSkinCache.playerSkinFor(entity.getOwnerUuid());
        state.skin = skin;
        // Falls back to the cache's own texture when the skin has no body texture.
        state.skinTexture = skin.body() != null
                ? skin.body().texturePath()
                : GhostSkinCache.textureFor(entity.getOwnerUuid());
        state.slim = GhostSkinCache.isSlim(entity.getOwnerUuid());

        // Populate the humanoid-specific fields that the LivingEntityRenderer
        // extract leaves unset.
        HumanoidMobRenderer.extractHumanoidRenderState(entity, state, tickDelta, itemModelResolver);

        // Show every outer skin part (hat, jacket, sleeves, pants).
        state.showHat = true;
        state.showJacket = true;
        state.showLeftPants = true;
        state.showRightPants = true;
        state.showLeftSleeve = true;
        state.showRightSleeve = true;

        // The cape is drawn only when the skin provides one.
        state.showCape = skin.cape() != null;

        // 0x00F000F0 is 15 shifted left 4 (0xF0) in both the block and sky halves, the maximum
        // light.
        if (Config.get().emissiveBody) {
            // Full sky and block brightness.
            state.lightCoords = 0x00F000F0;
        }

        // Fade-out: main thread writes, render thread reads via submit().
        state.fadeAlpha = entity.fadeAlpha();
        // Death tilt: rotates the ghost around Z so it falls over.
        state.deathTilt = entity.deathTilt();
    }

    @Override
    public void submit(GhostPlayerRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        if (!entryLogged) {
            entryLogged = true;
            GhostReplayMod.LOG.info("[ghostreplay] submit() ENTRY reached: state.slim={} state.skinTexture={}",
                    state.slim, state.skinTexture);
        }
        // The body and layers read `this.model` at submit time, not the state.
        // Swap to the correct slim/wide variant for the lifetime of this
        // submit, and restore in finally so no future frame leaks the wrong variant.
        PlayerModel previous = this.model;
        // Must happen before super.submit, because the body and layers read this.model rather than
        // the state.
        this.model = state.slim ? slimModel : wideModel;

        // Death tilt: rotate the pose around Z by up to 90° so the ghost appears
        // to fall over. Applied before super.submit(), so everything it draws
        // rotates together.
        poseStack.pushPose();
        // Tilt scales to degrees, e.g. 0.5 gives 45 degrees; at 0 no rotation is applied.
        if (state.deathTilt > 0.0f) {
            poseStack.mulPose(Axis.ZP.rotationDegrees(state.deathTilt * 90.0f));
        }

        try {
            // Effective alpha = configured alpha * fade multiplier, packed into
            // the top byte of the ARGB color passed to our wrapper.
            int rgb  = Config.get().tintRgb();
            // Example: alpha 0.6 with fade 0.5 gives 0.3, and 0.3 * 255 truncates to 76 (0x4C).
            float effectiveAlpha = (float) Config.get().alpha * state.fadeAlpha;
            int   aBits = (int) (effectiveAlpha * 255f) & 0xFF;
            // Example: alpha 0x4C with rgb 0x88CCFF gives 0x4C88CCFF.
            int   tintArgb = (aBits << 24) | (rgb & 0xFFFFFF);

            // New wrapper per frame so its call counters and last colour cover this frame only.
            TintingSubmitNodeCollector tinting = new TintingSubmitNodeCollector(collector, tintArgb);
            if (!diagLogged) {
                diagLogged = true;
                GhostReplayMod.LOG.info("[ghostreplay] tint diagnostic: tintColor={} alpha={} computed tintArgb=0x{} delegateClass={}",
                        Config.get().tintColor, Config.get().alpha,
                        String.format("%08X", tintArgb),
                        collector.getClass().getName());
            }
            // Passing the wrapper means the body and every layer are tinted with the same colour.
            super.submit(state, poseStack, tinting, camera);
            if (wrapperDiagFrames < 3) {
                wrapperDiagFrames++;
                GhostReplayMod.LOG.info("[ghostreplay] wrapper hit: submitModel={} submitModelPart={} submitItem={} lastTintedColor=0x{} state.skinTexture={} state.slim={}",
                        tinting.submitModelCalls(), tinting.submitModelPartCalls(), tinting.submitItemCalls(),
                        String.format("%08X", tinting.lastTintedColor()),
                        state.skinTexture, state.slim);
            }
        } finally {
            // Restored even if rendering throws, so the next ghost does not inherit this variant.
            // The pop matches the push above.
            this.model = previous;
            poseStack.popPose();
        }
    }


    @Override
    public Identifier getTextureLocation(GhostPlayerRenderState state) {
        return state.skinTexture;
    }

    /**
     * Translucent render type so the ghost renders with any alpha <255 (including
     * the fade-out). Emissive-ness, when enabled via the config, is handled by the
     * light level we pack into the render state, not by swapping the render type.
     */
    @Override
    protected RenderType getRenderType(GhostPlayerRenderState state, boolean isVisible, boolean isVisibleToPlayer, boolean glowing) {
        // Translucent is needed for any alpha below 255 to show; a solid type would ignore it.
        return RenderTypes.entityTranslucent(state.skinTexture);
    }

    /**
     * Delegates to the {@link HumanoidArmorLayer} bound to the wide or slim
     * armor models, matching each ghost's skin.
     */
    private static final class SlimAwareArmorLayer extends RenderLayer<GhostPlayerRenderState, PlayerModel> {
        private final HumanoidArmorLayer wide;
        private final HumanoidArmorLayer slim;

        SlimAwareArmorLayer(GhostPlayerEntityRenderer parent, HumanoidArmorLayer wide, HumanoidArmorLayer slim) {
            super(parent);
            this.wide = wide;
            this.slim = slim;
        }

        @Override
        public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, GhostPlayerRenderState state, float yRot, float xRot) {
            // Reads the same slim flag as the body model so armor and body always agree.
            HumanoidArmorLayer target = state.slim ? this.slim : this.wide;
            target.submit(poseStack, collector, packedLight, state, yRot, xRot);
        }
    }
}
