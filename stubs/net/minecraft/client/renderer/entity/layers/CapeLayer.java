// Stand-in for Minecraft's CapeLayer: the skin's cape, when shown.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.resources.model.EquipmentAssetManager;

public class CapeLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
    private final ModelPart cape;

    public CapeLayer(RenderLayerParent<AvatarRenderState, PlayerModel> parent, EntityModelSet models, EquipmentAssetManager assets) {
        super(parent);
        this.cape = models.bakeLayer(ModelLayers.PLAYER_CAPE);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, AvatarRenderState state, float yRot, float xRot) {
        // The game also hides the cape under chest equipment with wings and animates it, but this
        // stub does neither.
        if (!state.showCape || state.skin == null || state.skin.cape() == null) return;
        collector.submitModelPart(cape, poseStack, RenderTypes.entityCutoutNoCull(state.skin.cape().texturePath()), packedLight, 0, -1);
    }
}
