// Stand-in for Minecraft's SubmitNodeCollector: the submit kinds the stand-in
// renderers use.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.item.ItemStack;

/**
 * Minecraft's collector has more submit kinds, such as name tags and shadows; this declares only
 * three.
 */
public interface SubmitNodeCollector {
    <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int light, int overlay, int color);

    void submitModelPart(ModelPart part, PoseStack poseStack, RenderType renderType, int light, int overlay, int color);

    void submitItem(PoseStack poseStack, ItemStack item, int light, int overlay, int color);
}
