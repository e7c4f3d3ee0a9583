// Stand-in for Minecraft's PlayerItemInHandLayer: each held item.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.item.ItemStack;

public class PlayerItemInHandLayer<S extends HumanoidRenderState, M> extends RenderLayer<S, M> {
    public PlayerItemInHandLayer(RenderLayerParent<S, M> parent) {
        super(parent);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, S state, float yRot, float xRot) {
        for (ItemStack item : new ItemStack[] {state.rightHandItem, state.leftHandItem}) {
            // Items are drawn at the unmoved pose, while the game first moves to each arm's hand.
            if (!item.isEmpty()) collector.submitItem(poseStack, item, packedLight, 0, -1);
        }
    }
}
